/*
 * Robolectric tests that store downloaded-video records in the local database, link them to an
 * album, and open DownloadVideoActivity through its static start method. saveDownload writes
 * finished download rows whose local file either exists or has been removed. Each test reads the
 * Intent that the application shadow recorded and builds the activity from it. The first test
 * checks which records reach the list. The second destroys the screen and then checks that a
 * WatchOfflineEvent starts nothing.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;
import com.lorvevia.ergedd.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import de.greenrobot.event.EventBus;

/** A cached album opens, from the application context, the list of its videos that are on disk. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoActivityTest {

    /**
     * Parses a VideoModel from inline JSON, points its download record at a fresh temp .mp4, marks
     * the record finished and writes it with createOrUpdate. The record is stored whether or not
     * the file is kept.
     */
    private static void saveDownload(int id, String name, boolean fileKept) throws Exception {
        VideoModel model = JsonUtil.fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"image\":\"x.png\",\"show\":true}", VideoModel.class);
        File file = File.createTempFile("download", ".mp4");
        // Deleting the file right after creating it leaves a stored path that names no file, which
        // is the case the list must drop.
        if (!fileKept) file.delete();
        VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(model);
        info.setVideo_local_path(file.getPath());
        info.setIs_finished(true);
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
    }

    @Test
    public void albumListsItsDownloadedVideos() throws Exception {
        // Set first, because every following call takes AppInfo.getApplication() as its context.
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        saveDownload(7001, "kept", true);
        saveDownload(7002, "file gone", false);
        Album album = JsonUtil.fromJson("{\"id\":701,\"name\":\"Cached album\"}", Album.class);
        // Both video ids are linked to album 701, but only 7001 still has a file on disk.
        album.saveAndUpdateSelf(AppInfo.getApplication(), 7001);
        album.saveAndUpdateSelf(AppInfo.getApplication(), 7002);

        // The album is read back through the DAO, so the activity gets the stored row rather than
        // the parsed object. It is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that, which the next assertion checks.
        DownloadVideoActivity.start(AppInfo.getApplication(), LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(701));
        // This pops the recorded Intent; no activity exists until buildActivity runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DownloadVideoActivity activity = Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_download_video_list);
        VideoListAdapter2 adapter = (VideoListAdapter2) list.getAdapter();
        // A count of one shows that 7002 was filtered out because its file is missing, even though
        // its record is finished.
        assertEquals(1, adapter.getItemCount());
        assertEquals(7001, ((VideoModel) adapter.getItems().get(0)).getId());
    }

    /** "看离线" plays Mine's cached list; a closed album screen no longer starts a player of its own. */
    @Test
    public void aClosedScreenStartsNoPlayerForWatchOffline() throws Exception {
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        saveDownload(7003, "kept", true);
        Album album = JsonUtil.fromJson("{\"id\":702,\"name\":\"Cached album\"}", Album.class);
        album.saveAndUpdateSelf(AppInfo.getApplication(), 7003);
        DownloadVideoActivity.start(AppInfo.getApplication(), LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(702));
        // Popping this Intent empties the queue, so the null check below sees only starts that
        // happen after the post.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() followed by destroy() runs the whole lifecycle, so the screen is gone before the
        // event is sent.
        Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup().destroy();

        // The event goes to the default EventBus, and nothing may start an activity in response to
        // it.
        EventBus.getDefault().post(new WatchOfflineEvent("视频"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
