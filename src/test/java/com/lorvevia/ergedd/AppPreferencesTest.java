/*
 * Stores a play mode, a timer duration, a keyed string and one track record through one
 * AppPreferences, then reads each back through the instance that a second getInstance call
 * returns.
 */
package com.lorvevia.ergedd;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesSurviveNewInstance() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setPlayMode(14);
        preferences.setTimerDuration(3600000L);
        preferences.putString("show:http://x", "2");
        preferences.addTrackRecord("video.home.click");

        AppPreferences fresh = AppPreferences.getInstance(context);
        assertEquals(14, fresh.getPlayMode());
        assertEquals(3600000L, fresh.getTimerDuration());
        assertEquals("2", fresh.getString("show:http://x"));
        // getTrackRecords is generic, and the explicit String type argument lets the first record
        // compare directly to the recorded key.
        assertEquals("video.home.click", fresh.<String>getTrackRecords().get(0));
    }
}
