// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Tracker: records each hit and sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps fields set for later hits and records each hit sent. */
public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(fields);
        all.putAll(hit);
        Log.d("Tracker", "send " + all);
    }
}
