/*
 * Robolectric tests of ProfileFragment hosted in a bare FragmentActivity. Setup fetches album
 * 101's first two videos from the test server and queues their downloads. It downloads one audio
 * by clicking its row's icon, then polls the local database until all three rows are finished and
 * album 101 counts two related videos. Only then is the fragment added. Helpers read the DAOs,
 * advance the main looper, pick tabs by title and drive the edit, tick and delete flow, and each
 * test checks lists, deletion behind the UnlockDialog, the album intent, edit mode, the EventBus
 * reaction and unregistration on destroy.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.download.DownloadQueue;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.activity.DownloadVideoActivity;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivityTest;
import com.lorvevia.ergedd.ui.phone.adapter.AudioListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioViewHolder;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.util.VideoDownloader;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Mine: two videos and one audio downloaded through the app's own path, listed, deleted behind the parents' lock. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static String base;
    private ActivityController<FragmentActivity> controller;
    private View root;
    /**
     * The two downloaded videos whose ids and names the tests check against the lists.
     */
    private List<VideoModel> videos;

    @BeforeClass
    public static void startServer() {
        base = TestServer.start();
    }

    @Before
    public void downloadAndOpenMine() throws Exception {
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // Runs the call synchronously with execute(), so setup blocks on the server; subList(0, 2)
        // throws if the album has fewer than two videos.
        videos = Arrays.asList(RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideos(101, "A", 1, 20).execute().body()).subList(0, 2);
        for (VideoModel video : videos) {
            // A download is queued only when no finished row with an existing file is found for
            // that id, so videos already in the database are not fetched again.
            if (finishedVideo(video.getId()) == null) {
                // The play info is fetched synchronously first, because VideoDownloader builds the
                // download task from both the model and its play info.
                DownloadQueue.getDefaultQueue().enqueue(VideoDownloader.startPlayInfoDownload(video,
                        RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(video.getId()).execute().body()));
            }
        }
        // the audio through its row's download icon
        AudioModel audio = JsonUtil.fromJson("{\"id\":3001,\"name\":\"Rock-a-bye Baby\",\"resource\":\"" + base + "/media/audio-3001.mp3\",\"show\":true}", AudioModel.class);
        AudioListAdapter audios = new AudioListAdapter(activity, "audio", 0);
        audios.setItems(Collections.singletonList(audio));
        // The holder is created on a throwaway FrameLayout and bound at position 0 so its
        // downloadIcon acts on this audio exactly as a row in a real list would.
        AudioViewHolder row = (AudioViewHolder) audios.onCreateViewHolder(new FrameLayout(activity), 0);
        audios.onBindViewHolder(row, 0);
        row.downloadIcon.performClick();
        // Polls for up to 20000 ms; the album row with relatedVideoCounts 2 must also exist, since
        // albumTabListsTheDownloadedAlbumAndOpensIt expects album 101 on its tab.
        assertTrue(TestServer.idleUntil(() -> finishedVideo(videos.get(0).getId()) != null && finishedVideo(videos.get(1).getId()) != null
                && finishedAudio() != null && albumRow() != null && albumRow().getRelatedVideoCounts() == 2, 20000));

        // commitNow creates the fragment's view at once, and idle(100) then runs the work it
        // posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        idle(100);
        // The activity's root view is used because the tab bar and the edit and delete views are
        // looked up outside the pager.
        root = activity.findViewById(R.id.pager_profile_container).getRootView();
    }

    @After
    public void close() {
        // closedMineLeavesTheBus already destroys the activity, so the lifecycle is only driven
        // here when it is still alive.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static VideoDownloadInfo finishedVideo(int id) {
        VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        // A video counts only when it is flagged finished and isExist() holds as well; the audio
        // check below has no such second test.
        return info != null && info.is_finished() && info.isExist() ? info : null;
    }

    private static AudioDownloadInfo finishedAudio() {
        AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(3001);
        // 3001 is the id given in the audio's JSON in setup.
        return info != null && info.is_finished() ? info : null;
    }

    private static Album albumRow() {
        return LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(101);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task falling due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the tab with this title and returns its list. */
    private RecyclerView openTab(String title) {
        // Tabs are matched by title rather than index, so a test does not depend on the tab order.
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) root.findViewById(R.id.pager_profile_container)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (title.equals(pages.getPageTitle(i))) {
                ((SmartTabLayout) root.findViewById(R.id.smart_top_bar)).getTabAt(i).performClick();
                idle(500);
                // The list lives in the page fragment's own view, found through the adapter's page
                // at the matched index.
                return (RecyclerView) pages.getPage(i).getView().findViewById(R.id.rv_profile_download_list);
            }
        }
        // Reached only when no page title equals the given one.
        throw new AssertionError("no tab " + title);
    }

    private static String name(RecyclerView list, int row) {
        TextView name = (TextView) list.getChildAt(row).findViewById(R.id.tv_item_video_name);
        // Video rows carry tv_item_video_name; when it is missing the row is read as an audio row
        // through tv_item_audio_name.
        return String.valueOf(name != null ? name.getText() : ((TextView) list.getChildAt(row).findViewById(R.id.tv_item_audio_name)).getText());
    }

    /** Edit, tick the first video, delete: returns the parents' lock that asks. */
    private UnlockDialog selectFirstAndDelete(RecyclerView list) {
        root.findViewById(R.id.tv_profile_edit).performClick();
        idle(100);
        // In edit mode a row click ticks the row, so the delete label counts one selection, as the
        // next assertion expects.
        list.getChildAt(0).performClick();
        idle(100);
        TextView delete = (TextView) root.findViewById(R.id.tv_profile_delete);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        idle(100);
        // The cast fails if the delete click opened any dialog other than the lock.
        return (UnlockDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsDownloadsOnTheirTabs() {
        RecyclerView videoList = openTab("视频");
        assertEquals(2, videoList.getChildCount());
        String names = name(videoList, 0) + "|" + name(videoList, 1);
        // Both names are joined so the check holds whatever order the two rows are in.
        assertTrue(names.contains(videos.get(0).getName()) && names.contains(videos.get(1).getName()));
        RecyclerView audioList = openTab("音频");
        assertEquals(1, audioList.getChildCount());
        assertEquals("Rock-a-bye Baby", name(audioList, 0));
    }

    @Test
    public void deleteAfterTheLockRemovesFileRowAndItem() {
        RecyclerView list = openTab("视频");
        // The download info of the first adapter item is read before deletion, because its path
        // and id are needed after the row is gone.
        VideoDownloadInfo first = finishedVideo(((VideoModel) ((BaseRecyclerAdapter) list.getAdapter()).getItems().get(0)).getId());
        UnlockDialog dialog = selectFirstAndDelete(list);
        // The view that SettingActivityTest.fruit returns for true is clicked; this test expects
        // that click to pass the lock and run the delete.
        SettingActivityTest.fruit(dialog, true).performClick();
        idle(1000);

        assertFalse(dialog.isShowing());
        // The file, its database row and its adapter item must all be gone; 2 items minus 1 leaves
        // 1, and the delete button is hidden again.
        assertFalse(new File(first.getVideo_local_path()).exists());
        assertNull(LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(first.getId()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.tv_profile_delete).getVisibility());
    }

    @Test
    public void wrongAnswerDeletesNothing() {
        RecyclerView list = openTab("视频");
        UnlockDialog dialog = selectFirstAndDelete(list);
        SettingActivityTest.fruit(dialog, false).performClick();
        idle(1000);

        // After the other answer the lock stays open, and both videos and both adapter items
        // remain.
        assertTrue(dialog.isShowing());
        for (VideoModel video : videos) {
            assertNotNull(finishedVideo(video.getId()));
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void albumTabListsTheDownloadedAlbumAndOpensIt() {
        RecyclerView list = openTab("视频专辑");
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The shadow application records the started intent; the album arrives as JSON in the
        // "album" extra and must decode to id 101.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, JsonUtil.fromJson(intent.getStringExtra("album"), Album.class).getId());
    }

    @Test
    public void tabChangeEndsAlbumEditMode() {
        RecyclerView albums = openTab("视频专辑");
        root.findViewById(R.id.tv_profile_edit).performClick();
        idle(100);
        // The edit click puts the album adapter into select mode; switching to another tab must
        // take it out again.
        assertTrue(((BaseRecyclerAdapter) albums.getAdapter()).isSelectMode());
        openTab("视频");
        assertFalse(((BaseRecyclerAdapter) albums.getAdapter()).isSelectMode());
    }

    @Test
    public void watchOfflineAudioOpensTheAudioTab() {
        openTab("视频");
        // The event carries a tab title, and the fragment must switch its pager to the page with
        // that title.
        EventBus.getDefault().post(new WatchOfflineEvent("音频"));
        idle(500);
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager_profile_container);
        assertEquals("音频", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /** Closed, Mine's album and audio lists and the audio rows are off the event bus. */
    @Test
    public void closedMineLeavesTheBus() {
        RecyclerView albums = openTab("视频专辑");
        RecyclerView audios = openTab("音频");
        // The two adapters and the first audio row's view holder are collected before destroy, and
        // none of them may stay registered afterwards.
        Object[] subscribers = {albums.getAdapter(), audios.getAdapter(), audios.getChildViewHolder(audios.getChildAt(0))};
        controller.pause().stop().destroy();
        for (Object subscriber : subscribers) {
            assertFalse(EventBus.getDefault().isRegistered(subscriber));
        }
    }
}
