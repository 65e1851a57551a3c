/*
 * Last link of the ad chain. It accepts a dispatch when the settings preference is enabled, and
 * its render draws nothing.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.AppPreferences;

public class SettingsHandler extends AdHandler {
    @Override
    public boolean canShow(Context context) {
        return AppPreferences.getInstance(context).isSettingsEnabled();
    }

    @Override
    public void render(View view, ViewGroup container, Context context, AdCallback cb) {
        // do nothing
    }
}
