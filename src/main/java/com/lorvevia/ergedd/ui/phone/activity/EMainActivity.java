/*
 * Finds each tab fragment by its tag, or creates it, then hides all three in one transaction.
 * selectTab decides which one shows, marks the matching tab view and posts a ready call to that
 * page. On every resume, work that may run startTask is posted. startTask's two signed requests
 * are parsed into AppPreferences. The chosen tab is saved and restored, and a WatchOfflineEvent
 * from the EventBus switches to the profile tab.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioFragment;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoHomeFragment;
import com.lorvevia.ergedd.util.LocalTrackUtil;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The main screen of the English build: video, audio and profile tabs over a bottom tab bar. The
 * three fragments are added once and shown or hidden, so no tab's view is made twice.
 */
public class EMainActivity extends BaseActivity {
    private static final String TAG = "EMainActivity";
    public static final int TAB_VIDEO = 0;
    public static final int TAB_AUDIO = 1;
    public static final int TAB_PROFILE = 2;

    /**
     * Both arrays follow the TAB_ constants: position 0 is video, 1 audio and 2 profile, for
     * fragments, tags and tab views alike.
     */
    private static final String[] TAB_TAGS = {VideoHomeFragment.TAG, AudioFragment.TAG, ProfileFragment.TAG};
    private static final int[] TAB_IDS = {R.id.main_tab_video, R.id.main_tab_audio, R.id.main_tab_profile};

    private final Handler handler = new Handler();
    private final BaseFragment[] tabs = new BaseFragment[3];
    private final View[] tabViews = new View[3];
    /**
     * Starts at -1 so the first selectTab from onCreate is never skipped as a repeat;
     * getCurrentTab reports -1 until then.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After recreation the fragment manager has restored the fragments under these tags,
            // and reusing them keeps a second copy out of the container.
            tabs[i] = (BaseFragment) fm.findFragmentByTag(TAB_TAGS[i]);
            if (tabs[i] == null) {
                tabs[i] = i == TAB_VIDEO ? new VideoHomeFragment() : i == TAB_AUDIO ? new AudioFragment() : new ProfileFragment();
                transaction.add(R.id.main_tab_container, tabs[i], TAB_TAGS[i]);
            }
            // Every tab starts hidden, restored ones included, so only selectTab decides which is
            // visible.
            transaction.hide(tabs[i]);
            tabViews[i] = findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(new EMainTabClickListener(this, i));
        }
        transaction.commit();
        // Example: recreated while on audio, the bundle holds 1 and audio shows again; a fresh
        // start shows video.
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("tab", TAB_VIDEO) : TAB_VIDEO);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so it runs after onResume returns; EMainRefresher goes on only when AppHelper
        // says a refresh is due, and marks the time first.
        handler.post(EMainRefreshRunnable.create(new EMainRefresher(this)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing every pending post keeps page-ready and refresh runnables from running on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The "watch offline" dialogs post "视频" or "音频"; the profile tab holds the downloads, and the
     * screens above the main screen close.
     */
    public void onEventMainThread(WatchOfflineEvent event) {
        if ("视频".equals(event.tab) || "音频".equals(event.tab)) {
            selectTab(TAB_PROFILE);
            // With CLEAR_TOP and SINGLE_TOP, the screens above this one close and this instance
            // receives the intent instead of being recreated, so the profile tab just chosen
            // stays.
            startActivity(new Intent(this, EMainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int index) {
        // Selecting the current tab again, or switching while finishing, changes nothing and posts
        // no ready call.
        if (index == currentTab || isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        // Allowing state loss lets a switch go through even after onSaveInstanceState, for example
        // when an event arrives in the background, where commit would throw.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        // The page is told it is ready once the transaction has run.
        handler.post(EMainUpdateRunnable.create(this));
    }

    void updateTask() {
        // There is no current tab before the first selection, and the fragment may not be attached
        // yet when the post runs.
        if (currentTab >= 0 && tabs[currentTab].isAdded()) {
            tabs[currentTab].onPageReady();
        }
    }

    /**
     * Asks the server for the referer key and the ad settings, and sends the stored track records.
     */
    void startTask() {
        LocalTrackUtil.uploadLogs();
        RequestHelper.getQueue().add(RequestHelper.postSigned(ApiUrls.refererKeyUrl,
                EMainResponseListener.create(this), EMainErrorHandler.getInstance()));
        RequestHelper.getQueue().add(RequestHelper.postSigned(ApiUrls.adSettingUrl,
                EMainStringResponseListener.create(this), EMainErrorReceiver.getInstance()));
    }

    static void saveReferer(EMainActivity activity, String response) {
        try {
            // Expects a "record" object; any parse failure is printed and leaves the stored
            // referer as it was.
            JSONObject record = new JSONObject(response).getJSONObject("record");
            AppPreferences.getInstance(activity).setReferer(record.optString("referer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onRefererError(VolleyError error) {
        // Only logged; the preferences keep whatever they held before.
        Log.w(TAG, "referer key: " + error);
    }

    static void saveAdSettings(EMainActivity activity, String response) {
        try {
            JSONObject record = new JSONObject(response).getJSONObject("record");
            // Missing keys fall back to limit 0, interval 0 and hide_timeout -1; for example
            // {"record":{"limit":3}} stores (3, 0, -1).
            AppPreferences.getInstance(activity).setAdSettings(record.optLong("limit", 0),
                    record.optLong("interval", 0), record.optLong("hide_timeout", -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onAdSettingsError(VolleyError error) {
        Log.w(TAG, "ad settings: " + error);
    }
}
