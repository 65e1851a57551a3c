package com.lorvevia.ergedd.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Counts events in Umeng analytics.
 */
public class CountStatistics {

    public static void count(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * The event with one attribute, e.g. ("BACK_KEY_CLICK_COUNTS", "ACTIVITY_NAME", "EMainActivity").
     */
    public static void countWithAttribute(Context context, String event, String key, String value) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(key, value);
        MobclickAgent.onEvent(context, event, attributes);
    }
}
