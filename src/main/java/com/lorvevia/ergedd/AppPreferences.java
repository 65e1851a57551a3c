/*
 * Keeps the app's settings, counters and server values as typed getters and setters over one
 * private SharedPreferences file. Each value is bound to a fixed key and a default that applies
 * until the key is written. Every setter opens its own editor and calls apply, which updates the
 * shared in-memory values at once and writes the file later, so a getter right after a setter
 * already sees the new value. Some keys are read through more than one method: "wifi_only" backs
 * both isWifiOnly and the inverted data-flow pair, and "launch_count" also serves as the ad show
 * count. Track records live in a single Base64 string of a serialized ArrayList that is rewritten
 * whole on each addition.
 */
package com.lorvevia.ergedd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app's settings and counters, kept in one SharedPreferences file named "AppPreferences".
 */
public class AppPreferences {

    /**
     * The framework caches one SharedPreferences object per file name in the process, so this
     * field refers to state shared by every wrapper, not a private copy.
     */
    private final SharedPreferences prefs;

    /**
     * A light wrapper: the framework keeps one SharedPreferences per file, so every instance sees
     * the same values.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    // Settings

    public boolean isSdCardStorageEnabled() {
        return prefs.getBoolean("sd_card_storage", false);
    }

    /**
     * Its own key, separate from "wifi_only": changing one of the two Wi-Fi switches leaves the
     * other unchanged.
     */
    public boolean isWifiOnlyDownload() {
        return prefs.getBoolean("wifi_only_download", false);
    }

    public void setSdCardStorageEnabled(boolean enabled) {
        prefs.edit().putBoolean("sd_card_storage", enabled).apply();
    }

    public void setWifiOnlyDownload(boolean wifiOnly) {
        prefs.edit().putBoolean("wifi_only_download", wifiOnly).apply();
    }

    public boolean isWifiOnly() {
        return prefs.getBoolean("wifi_only", false);
    }

    /**
     * Mobile data is allowed when playback is not limited to Wi-Fi: the same switch as isWifiOnly.
     */
    public boolean isDataFlowAllowed() {
        return !isWifiOnly();
    }

    public void setDataFlowAllowed(boolean allowed) {
        // Stores the inverse, so setDataFlowAllowed(true) writes wifi_only = false, after which
        // isWifiOnly returns false and isDataFlowAllowed returns true.
        prefs.edit().putBoolean("wifi_only", !allowed).apply();
    }

    public boolean isSettingsEnabled() {
        return prefs.getBoolean("settings_enabled", false);
    }

    public boolean isRestTimeEnabled() {
        return prefs.getBoolean("rest_time_enabled", false);
    }

    /**
     * Milliseconds since midnight.
     */
    public long getRestStartTime() {
        // Defaults to 0, which is midnight; the end time has the same default, so an unset window
        // both starts and ends at midnight.
        return prefs.getLong("rest_start_time", 0);
    }

    public long getRestEndTime() {
        return prefs.getLong("rest_end_time", 0);
    }

    public boolean isOriginalPlayerPreferred() {
        return prefs.getBoolean("original_player_preferred", false);
    }

    /**
     * start and end in milliseconds since midnight.
     */
    public void setRestTime(boolean enabled, long start, long end) {
        // All three keys go through one editor, so the switch and both times are stored together.
        prefs.edit().putBoolean("rest_time_enabled", enabled).putLong("rest_start_time", start)
                .putLong("rest_end_time", end).apply();
    }

    public void setOriginalPlayerPreferred(boolean preferred) {
        prefs.edit().putBoolean("original_player_preferred", preferred).apply();
    }

    // Rating prompt

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("rated", rated).apply();
    }

    public long getLaunchCount() {
        // Starts at 0 on a fresh install; ApplicationLike.onCreate raises it by one at each
        // process start.
        return prefs.getLong("launch_count", 0);
    }

    public void setLaunchCount(long count) {
        prefs.edit().putLong("launch_count", count).apply();
    }

    /**
     * The first read stores the current time, so the install time is the first start.
     */
    public long getInstallTime() {
        if (!prefs.contains("install_time")) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        // The key exists by now because apply above updated memory at once, so this fallback time
        // is read only when the key is missing.
        return prefs.getLong("install_time", System.currentTimeMillis());
    }

    // Server values

    public String getReferer() {
        return prefs.getString("referer", "");
    }

    public void setReferer(String referer) {
        prefs.edit().putString("referer", referer).apply();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", "");
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    /**
     * JSON of an ImageSchema array.
     */
    public String getImageSchemas() {
        return prefs.getString("image_schemas", "");
    }

    public String getIqiyiAccessToken() {
        return prefs.getString("iqiyi_access_token", "");
    }

    public void setIqiyiAccessToken(String token) {
        prefs.edit().putString("iqiyi_access_token", token).apply();
    }

    /**
     * Unlike the named string getters, returns null for a missing key; a key that already holds a
     * non-string value makes SharedPreferences throw ClassCastException.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Writes under any key given, so a caller's key must differ from the fixed keys in this class
     * or it overwrites that setting.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong("last_refresh_time", 0);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong("last_refresh_time", time).apply();
    }

    /**
     * -1 when cleared.
     */
    public long getPlayStartTime() {
        // -1 marks no play start, both on a fresh install and after setPlayStartTime(-1).
        return prefs.getLong("play_start_time", -1);
    }

    public void setPlayStartTime(long time) {
        prefs.edit().putLong("play_start_time", time).apply();
    }

    // Ads

    /**
     * The time of the last ad click; an ad waits getAdIntervalMillis after it.
     */
    public long getLastAdClickTime() {
        return prefs.getLong("last_ad_click_time", 0);
    }

    public void setLastAdClickTime(long time) {
        prefs.edit().putLong("last_ad_click_time", time).apply();
    }

    public long getAdIntervalMillis() {
        return prefs.getLong("ad_interval_millis", 0);
    }

    /**
     * Negative means the ad container is never hidden.
     */
    public long getAdHideTimeout() {
        return prefs.getLong("ad_hide_timeout", -1);
    }

    /**
     * The ads' gates count the app's launches.
     */
    public long getAdShowCount() {
        // There is no separate counter: the value rises once per launch, not once per ad shown.
        return getLaunchCount();
    }

    public long getAdShowLimit() {
        return prefs.getLong("ad_show_limit", 0);
    }

    /**
     * The ad settings from the server: show limit, interval and hide timeout.
     */
    public void setAdSettings(long showLimit, long intervalMillis, long hideTimeout) {
        // One edit for all three keys, so the ad values change together.
        prefs.edit().putLong("ad_show_limit", showLimit).putLong("ad_interval_millis", intervalMillis)
                .putLong("ad_hide_timeout", hideTimeout).apply();
    }

    // Audio player

    /**
     * 12, 13 or 14.
     */
    public int getPlayMode() {
        // The stored int is not checked, so any value written by setPlayMode comes back unchanged.
        return prefs.getInt("play_mode", 12);
    }

    public void setPlayMode(int mode) {
        prefs.edit().putInt("play_mode", mode).apply();
    }

    /**
     * 21 (no limit), 22 or 23.
     */
    public int getTimerMode() {
        return prefs.getInt("timer_mode", 21);
    }

    public void setTimerMode(int mode) {
        prefs.edit().putInt("timer_mode", mode).apply();
    }

    public long getTimerDuration() {
        return prefs.getLong("timer_duration", 0);
    }

    public void setTimerDuration(long duration) {
        prefs.edit().putLong("timer_duration", duration).apply();
    }

    public int getTimerCount() {
        return prefs.getInt("timer_count", 0);
    }

    public void setTimerCount(int count) {
        prefs.edit().putInt("timer_count", count).apply();
    }

    // Track log: the records are Serializable and kept as one serialized list

    @SuppressWarnings("unchecked")
    public <T extends Serializable> ArrayList<T> getTrackRecords() {
        // null when no record was ever added or after clearTrackRecords.
        String stored = prefs.getString("track_records", null);
        if (stored != null) {
            try {
                // Decodes with the same NO_WRAP flag used when writing, then deserializes the
                // whole list with one readObject.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
                // Unchecked cast: the element type is not verified here, so a caller asking for
                // the wrong T fails only when it uses an element.
                return (ArrayList<T>) in.readObject();
            } catch (Exception e) {
                // Bad Base64 (IllegalArgumentException), a broken stream or a missing class all
                // end here; the error is printed and an empty list is returned instead.
                e.printStackTrace();
            }
        }
        return new ArrayList<T>();
    }

    public void addTrackRecord(Serializable record) {
        // Read-modify-write of the whole list: each add deserializes and reserializes every
        // earlier record, so the cost grows with the list. If the stored value cannot be read,
        // this starts from an empty list and the write below replaces the old value.
        ArrayList<Serializable> records = getTrackRecords();
        records.add(record);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(records);
            // Closing flushes the stream's buffered block data into bytes; reading toByteArray
            // before this could miss the tail of the list.
            out.close();
            // NO_WRAP keeps the string free of line breaks and matches the flag getTrackRecords
            // decodes with.
            prefs.edit().putString("track_records", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            // On failure nothing is written, so the stored list stays as it was and the new record
            // is not kept.
            e.printStackTrace();
        }
    }

    public void clearTrackRecords() {
        prefs.edit().remove("track_records").apply();
    }
}
