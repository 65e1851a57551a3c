// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker.
package com.google.analytics.tracking.android;

import android.content.Context;

/** The one tracker of the app. */
public class EasyTracker extends Tracker {

    private static EasyTracker instance;

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
