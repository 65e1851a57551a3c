// Stand-in for the Baidu Mobile Ads SDK's com.baidu.mobads.AdSettings.
package com.baidu.mobads;

/** Global ad settings; the stand-in only keeps them. */
public class AdSettings {

    private static String[] keys;

    public static void setKey(String[] keys) {
        AdSettings.keys = keys;
    }
}
