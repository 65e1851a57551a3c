// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.MapBuilder.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds the field map of one hit. */
public class MapBuilder {

    private final Map<String, String> fields = new HashMap<String, String>();

    /**
     * Private here, unlike the public set of Google Analytics' MapBuilder, so only the factory
     * methods below can add fields.
     */
    private MapBuilder set(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
