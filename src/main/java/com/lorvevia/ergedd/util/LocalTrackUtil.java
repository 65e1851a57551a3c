/*
 * Counts app events locally and uploads the totals. trackEvent stores one TrackRecord per call in
 * AppPreferences under the key category.group.action. uploadLogs reads every stored record, sums
 * the counts per key into one JSON object and posts it through DeviceAPI.logs. On success the
 * uploaded records are cleared. On failure they are also cleared when a network is present, so
 * only failures while offline keep them for a later upload.
 */
package com.lorvevia.ergedd.util;

import android.util.Log;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class LocalTrackUtil {
    public static void trackEvent(String category, String group, String action) {
        Log.d("LocalTrackUtil", category + "." + group + "." + action);
        AppPreferences preferences = AppPreferences.getInstance(AppInfo.getApplication());
        // Each call adds a separate record with a count of 1; records are merged only at upload
        // time.
        TrackRecord record = new TrackRecord(category, group, action);
        preferences.addTrackRecord(record);
    }

    public static boolean uploadLogs() {
        try {
            final AppPreferences preferences = AppPreferences.getInstance(AppInfo.getApplication());
            final ArrayList<TrackRecord> recordList = preferences.getTrackRecords();
            // Returns false without sending anything when no records are stored.
            if (recordList != null && recordList.size() > 0) {
                // Merge record counts...
                HashMap<String, Integer> recordMap = new HashMap<String, Integer>();
                for (TrackRecord r : recordList) {
                    // For example, records a.b.c(1), a.b.c(1) and x.y.z(1) merge into
                    // {"a.b.c":2,"x.y.z":1}.
                    if (recordMap.containsKey(r.key)) {
                        recordMap.put(r.key, recordMap.get(r.key) + r.count);
                    } else {
                        recordMap.put(r.key, r.count);
                    }
                }

                // Build HTTP request...
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Integer> entry : recordMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

                // Send it...
                DeviceAPI deviceAPI = RetrofitAdapter.getInstance().create(DeviceAPI.class);
                Call<Void> call = deviceAPI.logs(jsonObject.toString());

                call.enqueue(new BaseApiListener<Void>() {

                    @Override
                    protected void onApiSuccess(Void result) {
                        onLogsUploaded(result);
                    }

                    protected void onLogsUploaded(Void result) {
                        // Clears the records sent; any tracked after the snapshot above was read
                        // are stored again for the next upload.
                        ArrayList<TrackRecord> later = preferences.getTrackRecords();
                        clearLogs();
                        // For example, with 3 records sent and 5 stored now, the records at
                        // indexes 3 and 4 are added again. The min protects against a list that is
                        // now shorter than the snapshot.
                        for (TrackRecord record : later.subList(Math.min(recordList.size(), later.size()), later.size())) {
                            preferences.addTrackRecord(record);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage message) {
                        // With no network the records are kept, so the next uploadLogs sends them
                        // again, merged with newer ones.
                        if (AppHelper.isWifiConnected(AppInfo.getApplication()) || AppHelper.isMobileConnected(AppInfo.getApplication())) {
                            clearLogs();
                        }
                    }
                });

                // true means a request was enqueued, not that it succeeded; the outcome arrives
                // later in the listener.
                return true;
            } else {
                // No log...
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception before the enqueue, such as a failed preference read, returns false.
            return false;
        }
    }

    public static void clearLogs() {
        AppPreferences preferences = AppPreferences.getInstance(AppInfo.getApplication());
        preferences.clearTrackRecords();
    }

    public static class TrackRecord implements Serializable {
        public String key;
        public int count;

        public TrackRecord(String category, String group, String action) {
            key = category + "." + group + "." + action;
            count = 1;
        }
    }
}
