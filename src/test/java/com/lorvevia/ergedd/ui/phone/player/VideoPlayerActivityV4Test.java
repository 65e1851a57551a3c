/*
 * Robolectric tests of VideoPlayerActivityV4 as started through PlayerLauncher. Each test
 * registers ShadowMediaPlayer media info for its data sources, lasting 2000 ms with a 100 ms
 * preparation delay, and starts the launcher. openPlayer then builds the activity from the
 * recorded intent and hands its TextureView a surface. A create listener collects every
 * ShadowMediaPlayer, so last() is the newest player, and time moves only through the main looper's
 * idleFor. The tests cover playing the next video, the landscape list, skipping a hidden video, a
 * downloaded list, a local file, the mobile-data lock, the ad limit and its timer, the fallback
 * after an error, sound only, surface recreation and the scale type.
 */
package com.lorvevia.ergedd.ui.phone.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.ViewGroup;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AdManager;
import com.lorvevia.ergedd.util.MediaListLoader;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.yqritc.scalablevideoview.ScalableType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player, with the test in the phone's part: media info for each data source and the
 * TextureView's surface.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityV4Test {
    /**
     * Filled by the create listener installed in openPlayer; JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // The loaders and ad settings read their lists from this server; its base URL is not
        // needed here.
        TestServer.start();
    }

    @Test
    public void playsTheTappedVideoThenTheNextOfTheList() throws Exception {
        List<VideoModel> videos = loadAlbum(102);
        playsInTurn(videos, "test", VideoModel.Type.ALBUM, 102, 0, 1);
    }

    /** The landscape player shows the list's rows one under another beside the video; a tapped row plays. */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void aTappedRowOfTheListPlaysThatVideo() throws Exception {
        List<VideoModel> videos = loadAlbum(102);
        for (VideoModel video : videos) {
            // Every video gets media info, so whichever row is tapped has a prepared 2000 ms
            // source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getResource()), new ShadowMediaPlayer.MediaInfo(2000, 100));
        }
        PlayerLauncher.start(RuntimeEnvironment.getApplication(), videos, 0, false, 0, "test", VideoModel.Type.ALBUM, 102);
        RecyclerView list = (RecyclerView) openPlayer().findViewById(R.id.player_video_list);
        // Album 102 must give three rows, each below the one before it; the last ends inside the
        // list, and the list is narrower than 640 / 3 = 213 px.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getTop());
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight() && list.getWidth() < 640 / 3);

        list.getChildAt(2).performClick();
        // Clicking the third row must point the newest player at video 2's source.
        assertEquals(DataSource.toDataSource(videos.get(2).getResource()), last().getDataSource());
    }

    /** Playlist 201 holds a video that is not shown (1003) between 1002 and 1007. */
    @Test
    public void skipsAVideoThatIsNotShown() throws Exception {
        List<VideoModel> videos = new ArrayList<>();
        // loadVideos answers asynchronously, so the test waits up to 10000 ms for the list to
        // fill.
        MediaListLoader.getInstance().loadVideos(VideoModel.Type.PLAYLIST, 1, 20, 201, videos::addAll);
        assertTrue(TestServer.idleUntil(() -> !videos.isEmpty(), 10000));
        // Index 2 is hidden, so starting at 1 the next expected video is index 3, not 2.
        assertFalse(videos.get(2).isShow());
        playsInTurn(videos, "test", VideoModel.Type.PLAYLIST, 201, 1, 3);
    }

    /** A downloaded list is played as the cached tabs hand it on (PLAYLIST, -1) and ends with its last video. */
    @Test
    public void aDownloadedListIsNotExtendedFromTheServer() throws Exception {
        List<VideoModel> videos = loadAlbum(102).subList(0, 2);
        // The cached source name with PLAYLIST and id -1 marks a list that must not grow past its
        // two videos.
        playsInTurn(videos, "我缓存的", VideoModel.Type.PLAYLIST, -1, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // idleUntil is expected to time out after 3000 ms: the static videoList never exceeds two
        // entries, and the last player is still on video 1.
        assertFalse(TestServer.idleUntil(() -> VideoPlayerActivityV4.videoList.size() > 2, 3000));
        assertEquals(DataSource.toDataSource(videos.get(1).getResource()), last().getDataSource());
    }

    /** Starts the list at from; once that video ended, the one at next plays. */
    private void playsInTurn(List<VideoModel> videos, String source, VideoModel.Type type, int id, int from, int next) {
        for (VideoModel video : videos) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getResource()), new ShadowMediaPlayer.MediaInfo(2000, 100));
        }
        // A copy of the list is passed, so whatever the player does with its list leaves the
        // test's list, possibly a subList view, unchanged.
        PlayerLauncher.start(RuntimeEnvironment.getApplication(), new ArrayList<>(videos), 0, false, from, source, type, id);
        openPlayer();

        // After openPlayer's 200 ms idle the 100 ms preparation is over, so the first player must
        // already have started.
        assertEquals(DataSource.toDataSource(videos.get(from).getResource()), last().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());

        // 2500 ms is past the 2000 ms duration, so completion has fired and the newest player must
        // be on the next video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(DataSource.toDataSource(videos.get(next).getResource()), last().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
    }

    @Test
    public void playsADownloadedVideoFromItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoModel video = loadAlbum(101).get(0);
        // 1024 zero bytes are enough, because only the file's presence and path matter to the
        // player's choice.
        File file = new File(app.getFilesDir(), "video-" + video.getId() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video);
        info.setIs_finished(true);
        info.setVideo_local_path(file.getPath());
        // A finished download row pointing at the file makes the player open the local copy
        // instead of the stream.
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
        String fileUrl = Uri.fromFile(file).toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fileUrl), new ShadowMediaPlayer.MediaInfo(2000, 100));

        PlayerLauncher.start(app, video);
        openPlayer();

        assertEquals(DataSource.toDataSource(fileUrl), last().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
    }

    @Test
    public void asksAParentBeforePlayingOverMobileData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With mobile data disallowed and no Wi-Fi set up, the player must show the UnlockDialog
        // and create no MediaPlayer.
        AppPreferences.getInstance(app).setDataFlowAllowed(false);
        PlayerLauncher.start(app, loadAlbum(101), 0, false, 0, "test", VideoModel.Type.ALBUM, 101);
        openPlayer();

        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockDialog);
        assertTrue(players.isEmpty());
    }

    /** The player's ad path asks the ad source (which has no ad) only once the launches pass the server's limit. */
    @Test
    public void asksTheAdSourceOnlyPastTheServersLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        wifiConnected(app);
        AppPreferences preferences = AppPreferences.getInstance(app);
        // Launch count 4 against limit 4 gives no ad (4 < 4 fails, so 0 children), while limit 3
        // gives one child in the ad layout.
        preferences.setLaunchCount(4);
        for (long limit : new long[] { 4, 3 }) {
            preferences.setAdSettings(limit, 60000, -1);
            PlayerLauncher.start(app, loadAlbum(102), 0, false, 0, "test", VideoModel.Type.ALBUM, 102);
            ViewGroup ads = (ViewGroup) openPlayer().findViewById(R.id.player_ad_layout);
            assertEquals(limit < 4 ? 1 : 0, ads.getChildCount());
        }
    }

    /** In group C the player reloads a DSP banner on a timer; the player opened again stops the one before it. */
    @Test
    public void aPlayerOpenedAgainStopsTheDspTimerBeforeIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        wifiConnected(app);
        AppPreferences.getInstance(app).setLaunchCount(4);
        AppPreferences.getInstance(app).setAdSettings(3, 60000, -1);
        AbTestManager.getInstance().saveGroup(AbTestManager.englishEQqTest, "C");
        // AdManager's private timer field is read by reflection after each opening, so the two
        // timers can be compared.
        Field field = AdManager.class.getDeclaredField("timer");
        field.setAccessible(true);
        List<CountDownTimer> timers = new ArrayList<>();
        try {
            for (int i = 0; i < 2; i++) {
                PlayerLauncher.start(app, loadAlbum(102), 0, false, 0, "test", VideoModel.Type.ALBUM, 102);
                openPlayer();
                timers.add((CountDownTimer) field.get(AdManager.getInstance()));
            }
        } finally {
            // The group is reset in finally, so a failure here cannot leave later tests in group
            // C.
            AbTestManager.getInstance().saveGroup(AbTestManager.englishEQqTest, "");
        }
        // The second opening must make a new timer and start it, and the first timer must have
        // been cancelled.
        assertTrue(timers.get(0) != timers.get(1) && shadowOf(timers.get(1)).hasStarted());
        assertTrue(shadowOf(timers.get(0)).isCancelled());
    }

    /** A video that fails while playing goes on in the fallback player (both are the original one here). */
    @Test
    public void theFallbackPlayerStartsAfterAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).setOriginalPlayerPreferred(true);
        List<VideoModel> videos = loadAlbum(101);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 100);
        // The error is scheduled 500 ms into the 2000 ms video, and idling 700 ms passes it; a
        // second player must then exist and be started.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.get(0).getResource()), info);
        PlayerLauncher.start(app, videos, 0, false, 0, "test", VideoModel.Type.ALBUM, 101);
        openPlayer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
    }

    /** A long press switches a paused video to sound only and leaves it paused. */
    @Test
    public void soundOnlyKeepsAPausedVideoPaused() throws Exception {
        List<VideoModel> videos = loadAlbum(101);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.get(0).getResource()), new ShadowMediaPlayer.MediaInfo(2000, 100));
        PlayerLauncher.start(RuntimeEnvironment.getApplication(), videos, 0, false, 0, "test", VideoModel.Type.ALBUM, 101);
        VideoPlayerActivityV4 activity = openPlayer();
        // The play button pauses the running video; the long press must then switch it to sound
        // only without restarting it.
        activity.findViewById(R.id.player_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
        activity.findViewById(R.id.player_video_view).performLongClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, last().getState());
    }

    /** The surface goes while the next video still prepares: that video starts at 0, not where the last one was. */
    @Test
    public void aNewVideoDoesNotTakeTheLastOnesPosition() throws Exception {
        List<VideoModel> videos = loadAlbum(102);
        for (VideoModel video : videos) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getResource()), new ShadowMediaPlayer.MediaInfo(2000, 100));
        }
        PlayerLauncher.start(RuntimeEnvironment.getApplication(), videos, 0, false, 0, "test", VideoModel.Type.ALBUM, 102);
        VideoPlayerActivityV4 activity = openPlayer();
        // 1100 ms of playback gives the first player a position that a careless switch could carry
        // over to the next video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.playVideo(1);
        TextureView.SurfaceTextureListener surface = ((TextureView) activity.findViewById(R.id.player_video_view)).getSurfaceTextureListener();
        // The surface is destroyed and recreated while video 1 is still preparing, before 200 ms
        // of idling let it start; its raw position must then be 0.
        surface.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(DataSource.toDataSource(videos.get(1).getResource()), last().getDataSource());
        assertEquals(0, last().getCurrentPositionRaw());
    }

    /** A scale type set before any video is kept for it. */
    @Test
    public void aViewWithoutVideoTakesAScaleType() {
        // No assertion: the test passes as long as setting a scale type on a view with no video
        // does not throw.
        new ProxyVideoView(RuntimeEnvironment.getApplication()).setScalableType(ScalableType.FIT_XY);
    }

    private static void wifiConnected(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a connected Wi-Fi network for the tests that
        // need the ad path to run.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private List<VideoModel> loadAlbum(int id) {
        List<VideoModel> videos = new ArrayList<>();
        // Requests page 1 with up to 20 videos of the album, then waits up to 10000 ms for the
        // asynchronous answer.
        MediaListLoader.getInstance().loadVideos(VideoModel.Type.ALBUM, 1, 20, id, videos::addAll);
        assertTrue(TestServer.idleUntil(() -> !videos.isEmpty(), 10000));
        return videos;
    }

    /** Builds the activity the launcher started and gives its TextureView a surface, as the phone does. */
    private VideoPlayerActivityV4 openPlayer() {
        // The listener is set before the activity is built, so every player it creates is recorded
        // in players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayerActivityV4 activity = Robolectric.buildActivity(VideoPlayerActivityV4.class, intent).setup().get();
        ProxyVideoView view = (ProxyVideoView) activity.findViewById(R.id.player_video_view);
        // The surface callback is called by hand; the 200 ms idle afterwards covers the 100 ms
        // preparation delay, so playback has started on return.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private ShadowMediaPlayer last() {
        // Throws when no player has been created, as in the mobile-data test, which checks
        // players.isEmpty() instead.
        return players.get(players.size() - 1);
    }
}
