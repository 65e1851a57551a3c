/*
 * Robolectric tests that run EMainActivity against the TestServer, which is started once per
 * class. They check the video tab bar built from the server's content, the referer and ad settings
 * that the refresh stores in AppPreferences, and the switch to the profile tab on a
 * WatchOfflineEvent. Each test drives the controller field through setup(), and waits on
 * asynchronous responses with TestServer.idleUntil using a 10-second limit. close() runs after
 * every test and takes the activity through pause, stop and destroy.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import com.lorvevia.ergedd.ui.phone.fragment.VideoHomeFragment;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.LocalTrackUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The main screen against the content server: its tabs, its two requests and the offline switch. */
@RunWith(RobolectricTestRunner.class)
public class EMainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test, and close() after it, works
     * on its own controller.
     */
    private ActivityController<EMainActivity> controller = Robolectric.buildActivity(EMainActivity.class);

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * A depth-first walk that appends the text of every TextView in child-index order. A view that
     * is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void videoHomeShowsTheServersAlbumCategoriesAsTabs() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement category : new JsonParser().parse(new FileReader("stubs/contentserver/content.json"))
                .getAsJsonObject().getAsJsonArray("album_categories")) {
            if (category.getAsJsonObject().get("copyright_sensitive").getAsInt() == 0) {
                names.add(category.getAsJsonObject().get("name").getAsString());
            }
        }
        EMainActivity activity = controller.setup().get();
        Fragment video = activity.getSupportFragmentManager().findFragmentByTag(VideoHomeFragment.TAG);
        View tabs = video.getView().findViewById(R.id.smart_top_bar);
        List<String> texts = new ArrayList<>();
        // The tabs fill in after the response arrives, so each poll collects the texts again,
        // clearing first so that earlier polls leave no duplicates.
        assertTrue(TestServer.idleUntil(() -> {
            texts.clear();
            collectTexts(tabs, texts);
            return texts.containsAll(names);
        }, 10000));
        assertTrue(video.isVisible());
    }

    @Test
    public void storesTheRefererKeyAndMarksTheRefresh() {
        EMainActivity activity = controller.setup().get();
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // The referer starts empty and is written once the server answers.
        assertTrue(TestServer.idleUntil(() -> !preferences.getReferer().isEmpty(), 10000));
        // start() is called again only to get the server's base address; the stored key must equal
        // that address followed by "/".
        assertEquals(TestServer.start() + "/", preferences.getReferer());
        // A refresh that has just finished must not be reported as due again.
        assertFalse(AppHelper.isRefreshDue(activity));
    }

    @Test
    public void refreshStoresTheServersAdSettingsAndSendsTheTrackRecords() {
        // A track record is queued before the activity exists. The wait below requires the stored
        // records to be empty, meaning the refresh sent them, together with the server's ad show
        // limit of 3.
        LocalTrackUtil.trackEvent("download", "video", "click");
        EMainActivity activity = controller.setup().get();
        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertTrue(TestServer.idleUntil(() -> preferences.getAdShowLimit() == 3 && preferences.getTrackRecords().isEmpty(), 10000));
        // 60000 ms, which is one minute between ads.
        assertEquals(60000, preferences.getAdIntervalMillis());
    }

    @Test
    public void watchOfflineSwitchesToTheProfileTab() {
        EMainActivity activity = controller.setup().get();
        EventBus.getDefault().post(new WatchOfflineEvent("音频"));
        // This runs the work that posting the event queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // the screens above it close
        Intent front = shadowOf(activity).getNextStartedActivity();
        assertEquals(EMainActivity.class.getName(), front.getComponent().getClassName());
        // CLEAR_TOP on an Intent for EMainActivity is what removes the screens above it in the
        // task.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The tab index and the fragments' visibility must agree: profile shown, video home
        // hidden.
        assertEquals(EMainActivity.TAB_PROFILE, activity.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG).isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag(VideoHomeFragment.TAG).isVisible());
    }
}
