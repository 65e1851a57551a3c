/*
 * Drives the main screen's audio tab in Robolectric against the content server, which starts once
 * for the whole class. Each test builds its screens and records every controller in activities so
 * that tearDown can close them. openAudioTab must run before openFirstPlaylist, and
 * openFirstPlaylist before row, playRow or list, because these helpers set audioTab and list in
 * turn. A tap only records the activity or service it would start, so the helpers read the
 * recorded intent and build that activity or service themselves. Looper time moves only through
 * idle, advance and await, and because every source reports SONG_MS, advancing by SONG_MS plays
 * exactly one song to its end.
 */
package com.lorvevia.ergedd.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.model.BannerModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.EMainActivity;
import com.lorvevia.ergedd.ui.phone.adapter.BannerAdapter2;
import com.lorvevia.ergedd.ui.phone.fragment.AudioFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioListFragment;
import com.lorvevia.ergedd.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The audio tab against the content server: categories, collection, a playlist, playback through
 * AudioPlayerService with the mini player, next, play modes, the sleep timer and a download. The
 * test plays the phone's part: ShadowMediaPlayer gets a MediaInfo (5 s) for each data source.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * The length reported for every data source; 2000 ms of it is 40 percent, which is the mini
     * player progress the playback test expects.
     */
    private static final int SONG_MS = 5000;

    /**
     * tearDown pauses, stops and destroys every controller in this list, so a test that closes a
     * screen itself must first remove it from the list, as closedPlaylistLeavesTheBus does.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Null until the first playRow builds the service; later taps send their intents to this same
     * instance through startCommand.
     */
    private ServiceController<AudioPlayerService> service;
    /**
     * The root view of AudioFragment, set by openAudioTab; text and the mini player lookups search
     * under it.
     */
    private View audioTab;
    /**
     * The playlist screen's fragment, set by openFirstPlaylist; row reads its recycler view and
     * several tests read its adapter.
     */
    private AudioListFragment list;

    @BeforeClass
    public static void startServer() {
        // slide and the tests in the other class also call start, in their case to get the base
        // address that it returns.
        TestServer.start();
    }

    /** The phone decodes every audio, streamed or downloaded, as 5 s long. */
    @Before
    public void mediaInfo() {
        // The provider ignores the source, so streamed and downloaded audio alike report 5000 ms
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
    }

    @After
    public void tearDown() {
        // The service is destroyed before the activities, and the activities are closed in the
        // order they were opened.
        if (service != null) {
            service.destroy();
        }
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the tasks that are due now without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass, a second at a time as the progress ticks come. */
    private static void advance(long ms) {
        // Moves the clock in steps of at most 1000 ms, so that callbacks posted for the second
        // ticks run between the steps; advance(2500), for example, idles for 1000, then 1000, then
        // 500.
        for (long t = 0; t < ms; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, ms - t)));
        }
    }

    private static void await(java.util.function.BooleanSupplier condition) {
        // Each check first lets 20 ms of looper time pass so that posted UI work can run, and the
        // whole wait fails the test unless idleUntil reports success within its 15000 limit.
        assertTrue(TestServer.idleUntil(() -> {
            advance(20);
            return condition.getAsBoolean();
        }, 15000));
    }

    /** The main screen's audio tab; waits for its category tabs. */
    private void openAudioTab() {
        // setup takes the activity through create, start and resume; the controller is recorded so
        // that tearDown closes it.
        ActivityController<EMainActivity> main = Robolectric.buildActivity(EMainActivity.class).setup();
        activities.add(main);
        main.get().findViewById(R.id.main_tab_audio).performClick();
        // idle lets the tab switch commit its fragment transaction, so that the lookup by tag
        // finds AudioFragment.
        idle();
        audioTab = main.get().getSupportFragmentManager().findFragmentByTag(AudioFragment.TAG).getView();
        ViewPager pager = audioTab.findViewById(R.id.pager_fragment_audio_container);
        // The pager's adapter is set only after the categories arrive from the server.
        await(() -> pager.getAdapter() != null);
    }

    /** Taps the first recommended playlist of the collection page and opens what it starts. */
    private void openFirstPlaylist() {
        await(() -> {
            // The recommended list may not be inflated yet, hence the null check.
            ViewGroup rows = audioTab.findViewById(R.id.audio_recommend_list);
            return rows != null && rows.getChildCount() > 0;
        });
        ViewGroup rows = audioTab.findViewById(R.id.audio_recommend_list);
        rows.getChildAt(0).findViewById(R.id.list_item_one).performClick();
        // The click only records the start, so the page is built here from the recorded intent,
        // which keeps its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioPlayListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AudioPlayListActivity> page = Robolectric.buildActivity(AudioPlayListActivity.class, intent).setup();
        activities.add(page);
        // The test expects the playlist screen's first fragment to be an AudioListFragment.
        list = (AudioListFragment) page.get().getSupportFragmentManager().getFragments().get(0);
        // More than one child is required because child 0 is not an audio row, so at least one
        // audio row must be laid out.
        await(() -> list.audioAdapter.getDataCount() > 0 && list.audioRecyclerView.getChildCount() > 1);
    }

    private View row(int index) {
        // Adapter positions are offset by one because position 0 is not an audio; row(0) is the
        // first audio, at position 1.
        return list.audioRecyclerView.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** Taps a row and starts the service the way the system does. */
    private void playRow(int index) {
        row(index).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The recorded start must be a play request before it is delivered by hand.
        assertEquals(AudioPlayerService.ACTION_PLAY, intent.getAction());
        if (service == null) {
            service = Robolectric.buildService(AudioPlayerService.class, intent).create();
        }
        // The same intent is delivered with flags 0 and start id 1 on every call; idle then runs
        // the playback work that the command posts.
        service.withIntent(intent).startCommand(0, 1);
        idle();
    }

    private String text(int id) {
        return ((TextView) audioTab.findViewById(id)).getText().toString();
    }

    private int imageRes(View root, int id) {
        // Returns the resource id the ImageView's drawable was made from, so that tests can
        // compare it with a selector.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioTabShowsCategoriesAndCollection() {
        openAudioTab();
        ViewPager pager = audioTab.findViewById(R.id.pager_fragment_audio_container);
        // Four pages, as the server answers; page 1 is the first category.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Lullabies", pager.getAdapter().getPageTitle(1).toString());
        await(() -> {
            ViewGroup rows = audioTab.findViewById(R.id.audio_recommend_list);
            return rows != null && rows.getChildCount() > 0;
        });
        ViewGroup rows = audioTab.findViewById(R.id.audio_recommend_list);
        assertEquals("Sleepy Time", ((TextView) rows.getChildAt(0).findViewById(R.id.list_item_one_name)).getText().toString());
    }

    /** With no network, a category and a playlist never loaded show their network-error views. */
    @Test
    public void listsThatCannotLoadShowTheirNetworkError() {
        openAudioTab();
        openFirstPlaylist();
        // The playlist is loaded before the network is cut, so only the category on page 3 and
        // playlist 9999 fail.
        TestServer.offline(() -> {
            ViewPager pager = audioTab.findViewById(R.id.pager_fragment_audio_container);
            pager.setCurrentItem(3);
            idle();
            // instantiateItem returns the fragment the pager already holds for position 3 after
            // the page change.
            Fragment category = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
            await(() -> category.getView().findViewById(R.id.img_network_error_default).getVisibility() == View.VISIBLE);

            // The extra keys are the ones the category fragments use; id 9999 is a playlist that
            // has not been loaded yet.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayListActivity.class)
                    .putExtra("PARMS_PLAYLIST_ID", 9999).putExtra("PARMS_PLAYLIST_NAME", "never loaded");
            ActivityController<AudioPlayListActivity> page = Robolectric.buildActivity(AudioPlayListActivity.class, intent).setup();
            activities.add(page);
            await(() -> page.get().findViewById(R.id.img_network_error_default).getVisibility() == View.VISIBLE);
            // the playlist answered before still shows
            assertEquals(View.VISIBLE, list.audioRecyclerView.getVisibility());
        });
    }

    /** Asks for the fragment's next page, as its scroll listener does; waits until the request has come back. */
    private static void requestNextPage(Fragment fragment, String method) {
        try {
            // getDeclaredMethod and getDeclaredField search only the fragment's own class, so the
            // named no-argument method and the loading field must be declared there.
            java.lang.reflect.Method request = fragment.getClass().getDeclaredMethod(method);
            request.setAccessible(true);
            request.invoke(fragment);
            java.lang.reflect.Field loading = fragment.getClass().getDeclaredField("loading");
            loading.setAccessible(true);
            await(() -> {
                try {
                    // BooleanSupplier cannot throw checked exceptions, so an access failure is
                    // rethrown as an AssertionError.
                    return !loading.getBoolean(fragment);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test instead of being passed on as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A later page that cannot load leaves the rows shown before in place. */
    @Test
    public void laterPageThatCannotLoadKeepsTheRows() {
        openAudioTab();
        openFirstPlaylist();
        ViewPager pager = audioTab.findViewById(R.id.pager_fragment_audio_container);
        pager.setCurrentItem(1);
        idle();
        // Category page 1 must have loaded its first page before the network is cut, so that there
        // are rows for a failed later page to keep.
        Fragment category = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView playlists = category.getView().findViewById(R.id.rv_songlist_fragment_lists);
        await(() -> playlists.getAdapter().getItemCount() > 0);
        TestServer.offline(() -> {
            requestNextPage(category, "requestPlaylist");
            requestNextPage(list, "requestAudios");
        });
        assertEquals(View.VISIBLE, playlists.getVisibility());
        assertEquals(View.VISIBLE, list.audioRecyclerView.getVisibility());
    }

    @Test
    public void playlistOpensItsAudios() {
        openAudioTab();
        openFirstPlaylist();
        // The first recommended playlist holds three audios on the server.
        assertEquals(3, list.audioAdapter.getDataCount());
        assertEquals("Rock-a-bye Baby", ((TextView) row(0).findViewById(R.id.tv_item_audio_name)).getText().toString());
    }

    @Test
    public void tapPlaysThroughServiceAndMiniPlayerShowsIt() {
        openAudioTab();
        openFirstPlaylist();
        playRow(0);
        assertTrue(AudioPlayerService.isPlaying());
        // While playing, the mini player button shows the pause selector.
        assertEquals(R.drawable.audio_player_pause_selector, imageRes(audioTab, R.id.mini_player_play_stop));
        advance(2000);
        assertEquals("Rock-a-bye Baby", text(R.id.mini_player_song_name));
        // After 2000 of 5000 ms the time reads two seconds and the bar reads 40.
        assertEquals("00:02/00:05", text(R.id.mini_player_play_time));
        assertEquals(40, ((ProgressBar) audioTab.findViewById(R.id.audio_player_progress_mini)).getProgress());
        // the playing row is highlighted, not the one above it
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_item_audio_play).getVisibility());

        // Tapping the same button pauses, and the icon goes back to the play selector.
        audioTab.findViewById(R.id.mini_player_play_stop).performClick();
        assertFalse(AudioPlayerService.isPlaying());
        assertEquals(R.drawable.audio_player_play_selector, imageRes(audioTab, R.id.mini_player_play_stop));
    }

    @Test
    public void nextPlaysTheNextAudio() {
        openAudioTab();
        openFirstPlaylist();
        playRow(0);
        audioTab.findViewById(R.id.mini_player_play_next).performClick();
        // idle runs the switch that the tap posts, and the extra second lets the new source get
        // ready and the mini player show its name.
        idle();
        advance(1000);
        assertEquals(1, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());
        assertEquals("Brahms Lullaby", text(R.id.mini_player_song_name));
    }

    @Test
    public void modeButtonCyclesAndServiceFollows() {
        openAudioTab();
        openFirstPlaylist();
        View mode = audioTab.findViewById(R.id.mini_player_play_mode);
        playRow(0);
        mode.performClick();
        // One tap stores mode 13; after a full song the index is still 0, so in this mode the same
        // audio plays again.
        assertEquals(13, AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getPlayMode());
        advance(SONG_MS);
        assertEquals(0, AudioPlayerService.getCurrentIndex());
        mode.performClick();
        // The second tap shows the random icon, and after a song the index has moved off 0.
        assertEquals(R.drawable.audio_player_mode_random, imageRes(audioTab, R.id.mini_player_play_mode));
        advance(SONG_MS);
        assertNotEquals(0, AudioPlayerService.getCurrentIndex());
        mode.performClick();
        assertEquals(12, AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getPlayMode());
        int before = AudioPlayerService.getCurrentIndex();
        advance(SONG_MS);
        // The third tap stores mode 12, and the next song follows in list order, wrapping at three
        // audios: if before is 2, the index becomes 0.
        assertEquals((before + 1) % 3, AudioPlayerService.getCurrentIndex());
    }

    @Test
    public void sleepTimerOfThreeSongsStopsAfterTheThird() {
        openAudioTab();
        openFirstPlaylist();
        audioTab.findViewById(R.id.mini_player_play_timer).performClick();
        // The three-song option is chosen before playback starts.
        audioTab.findViewById(R.id.tv_audio_time_controll_count3).performClick();
        playRow(0);
        advance(SONG_MS);
        advance(SONG_MS);
        // Two songs have ended, so the third, at index 2, is playing.
        assertEquals(2, AudioPlayerService.getCurrentIndex());
        assertTrue(AudioPlayerService.isPlaying());
        advance(SONG_MS);
        // When the third song ends, playback stops without moving on: the player is not prepared,
        // the index stays at 2 and the time is reset.
        assertFalse(AudioPlayerService.isPrepared());
        assertEquals(2, AudioPlayerService.getCurrentIndex());
        assertEquals("00:00/00:00", text(R.id.mini_player_play_time));
        // the panel opened again marks 不限, as the service now plays
        audioTab.findViewById(R.id.mini_player_play_timer).performClick();
        // A disabled option is the marked one; count3 is enabled again once the timer has run out.
        assertFalse(audioTab.findViewById(R.id.tv_audio_time_controll_unlimited).isEnabled());
        assertTrue(audioTab.findViewById(R.id.tv_audio_time_controll_count3).isEnabled());
    }

    @Test
    public void audioDownloadsAndShowsAsDownloaded() {
        openAudioTab();
        openFirstPlaylist();
        // The download record is looked up by this audio id.
        int id = list.audioAdapter.getItems().get(0).getId();
        row(0).findViewById(R.id.img_item_audio_download).performClick();
        await(() -> {
            AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);
            // The wait covers both the database record being marked finished and the row's icon
            // switching to the downloaded drawable.
            return info != null && info.is_finished()
                    && imageRes(row(0), R.id.img_item_audio_download) == R.drawable.phone_downloaded;
        });
        // A file of more than 100 bytes at the stored path shows that the body was written, not
        // just the record.
        assertTrue(new java.io.File(LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id).getAudio_local_path()).length() > 100);
    }

    private static BannerModel.Slides slide(String name) {
        // Builds one slide from JSON with the given name, an image on the test server, an empty
        // url and location 2.
        return JsonUtil.fromJson("{\"name\":\"" + name + "\",\"image\":\"" + TestServer.start() + "/images/slide-2.png\",\"url\":\"\",\"location\":2}", BannerModel.Slides.class);
    }

    /** Two slides show two dots; refreshed to one slide, the dots go. */
    @Test
    public void oneSlideLeftHasNoDots() {
        openAudioTab();
        RecyclerView banners = audioTab.findViewById(R.id.audio_banner_list);
        // The banner list must have a bound row before its adapter gets new slides.
        await(() -> banners.getChildCount() > 0);
        BannerAdapter2 adapter = (BannerAdapter2) banners.getAdapter();
        adapter.setSlides(java.util.Arrays.asList(slide("One"), slide("Two")));
        // The short advance lets the rebinding that setSlides triggers run before the dots are
        // counted.
        advance(100);
        assertEquals(2, ((LinearLayout) banners.getChildAt(0).findViewById(R.id.llayout_item_banner_point)).getChildCount());
        adapter.setSlides(Collections.singletonList(slide("One")));
        advance(100);
        assertEquals(0, ((LinearLayout) banners.getChildAt(0).findViewById(R.id.llayout_item_banner_point)).getChildCount());
    }

    /** A closed playlist screen takes its list and rows off the event bus. */
    @Test
    public void closedPlaylistLeavesTheBus() {
        openAudioTab();
        openFirstPlaylist();
        // The holder is taken before the screen closes, since afterwards it cannot be looked up.
        Object row = list.audioRecyclerView.findViewHolderForAdapterPosition(1);
        // The playlist page is the last controller added; it is removed from the list so that
        // tearDown does not close it a second time.
        activities.remove(activities.size() - 1).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(list.audioAdapter));
        assertFalse(EventBus.getDefault().isRegistered(row));
    }
}
