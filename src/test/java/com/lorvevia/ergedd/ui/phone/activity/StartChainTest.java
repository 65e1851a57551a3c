/*
 * Robolectric tests of the start chain, EntryActivity to ESplashActivity to EMainActivity. They
 * follow the chain by popping Intents recorded on the application shadow and advancing the main
 * looper's clock. The second test puts the splash in group B of englishDspSplashTest with Wi-Fi
 * connected, so a promotion image from the TestServer becomes clickable. It then checks that the
 * main screen starts only after the splash returns to the foreground.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.util.AbTestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The English build's start: EntryActivity opens the splash, which opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static Intent nextStarted() {
        // Returns the oldest Intent not yet read, or null if nothing new has started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void entryOpensTheSplashWhichOpensTheMainScreen() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Intent splashIntent = nextStarted();
        assertEquals(ESplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // EntryActivity only forwards: it must already be finishing once the splash is started.
        assertTrue(entry.isFinishing());

        Activity splash = Robolectric.buildActivity(ESplashActivity.class, splashIntent).setup().get();
        // Three seconds of looper time let the splash's delayed move to the main screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(EMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A tap on the splash promotion opens its link; the main screen follows once the user is back. */
    @Test
    public void promotionTapKeepsItsScreenUntilTheUserComesBack() {
        AbTestManager.getInstance().saveGroup(AbTestManager.englishDspSplashTest, "B");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<ESplashActivity> splash = Robolectric.buildActivity(ESplashActivity.class).setup();
        View image = splash.get().findViewById(R.id.splash_image);
        // The click listener is attached only once the promotion has loaded, so the wait is on
        // hasOnClickListeners.
        assertTrue(TestServer.idleUntil(image::hasOnClickListeners, 10000));

        image.performClick();
        assertEquals(VideoPlayListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Pausing and stopping the splash stands for the opened page covering it; during the next
        // three seconds nothing may start.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());

        // Once the splash is back in the foreground, its delayed launch runs and the main screen
        // must follow.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(EMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
