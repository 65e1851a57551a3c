// Stand-in for the Baidu Mobile Ads SDK's com.baidu.mobads.AppActivity (the ad landing page's theme setting).
package com.baidu.mobads;

/** Holds the action bar theme of the ad landing page, which the stand-in never opens. */
public class AppActivity {

    public enum ActionBarColorTheme {
        ACTION_BAR_COFFEE_THEME
    }

    private static ActionBarColorTheme theme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        AppActivity.theme = theme;
    }
}
