/*
 * Loads album 102's videos from the content server, binds them into VideoListAdapter2 rows and
 * drives three download paths: a tap on a row's icon, a play info whose URL the server lacks, and
 * a PlayUrlResolver cancelled at once. Each test pumps the main looper until the database, the
 * icon or the callback list settles, then checks files, rows and queue state.
 */
package com.lorvevia.ergedd.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoListViewHolder;
import com.lorvevia.ergedd.ui.phone.player.PlayUrlResolver;
import com.lorvevia.ergedd.ui.phone.player.PlayerCallback;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.VideoDownloader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The download icon of a video row, against the content server: queue, file, icon and rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    /**
     * The server's base URL, used to build a media URL the server does not serve.
     */
    private static String base;
    private Activity activity;
    private List<VideoModel> videos;
    private VideoListAdapter2 adapter;

    @BeforeClass
    public static void startServer() {
        base = TestServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // execute runs the album request synchronously, so videos is filled before each test body
        // starts.
        videos = Arrays.asList(RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideos(102, "A", 1, 20).execute().body());
        adapter = new VideoListAdapter2(activity, 0);
        adapter.setItems(new ArrayList<>(videos));
    }

    private VideoListViewHolder row(int position) {
        // Creates the row in a throwaway parent with view type 4 and then binds it, as the list
        // would.
        VideoListViewHolder holder = (VideoListViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 4);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static int icon(VideoListViewHolder holder) {
        // Identifies the icon by the resource id its drawable was created from, and gives 0 when
        // the image is empty.
        return holder.downloadIcon.getDrawable() == null ? 0 : shadowOf(holder.downloadIcon.getDrawable()).getCreatedFromResId();
    }

    private static VideoDownloadInfo finishedRow(int id) {
        VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        // A row counts only once it is finished and its isExist check holds; anything else reads
        // as null.
        return info != null && info.is_finished() && info.isExist() ? info : null;
    }

    @Test
    public void downloadTapFetchesTheFileAndListsIt() {
        VideoModel video = videos.get(0);
        VideoListViewHolder holder = row(0);
        assertEquals(R.drawable.phone_download, icon(holder));

        holder.downloadIcon.performClick();
        List<Integer> icons = new ArrayList<>();
        assertTrue(TestServer.idleUntil(() -> {
            // Records each change of icon, so the order the icon went through can be checked
            // afterwards.
            if (icons.isEmpty() || icons.get(icons.size() - 1) != icon(holder)) icons.add(icon(holder));
            return finishedRow(video.getId()) != null && icon(holder) == R.drawable.phone_downloaded;
        }, 10000));
        assertTrue(icons.indexOf(R.drawable.phone_downloading) >= 0);
        assertTrue(icons.indexOf(R.drawable.phone_downloading) < icons.indexOf(R.drawable.phone_downloaded));

        // the file is in the cache folder, and Mine's video tab and the album list find it
        File file = new File(finishedRow(video.getId()).getVideo_local_path());
        assertEquals(StorageUtils.getCachePath(AppInfo.getApplication(), "Movies"), file.getParent());
        // More than 40 KiB rules out an empty or short file.
        assertTrue(file.length() > 40 * 1024);
        assertEquals(0, finishedRow(video.getId()).getSource());
        // The album entry may lag behind the download row, so the test waits again until album 102
        // lists this video's id among its comma-separated related videos.
        assertTrue(TestServer.idleUntil(() -> {
            Album album = LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(102);
            return album != null && Arrays.asList(album.getRelatedVideos().split(",")).contains(String.valueOf(video.getId()));
        }, 10000));
    }

    @Test
    public void failedDownloadShowsNotDownloadedAndTheNextOneStarts() {
        VideoModel broken = videos.get(1);
        VideoListViewHolder brokenRow = row(1);
        // A hand-built play info whose only section points at a path the server does not have, so
        // this download fails.
        PlayInfo info = JsonUtil.fromJson("{\"mark\":\"gone\",\"sections\":[{\"url\":\"" + base
                + "/media/no-such-video.mp4\"}]}", PlayInfo.class);
        assertTrue(DownloadQueue.getDefaultQueue().enqueue(VideoDownloader.startPlayInfoDownload(broken, info)));

        VideoModel next = videos.get(2);
        VideoListViewHolder nextRow = row(2);
        // This download is queued behind the broken one, so its finishing shows that the queue
        // moved past the failure.
        nextRow.downloadIcon.performClick();
        assertTrue(TestServer.idleUntil(() -> finishedRow(next.getId()) != null
                && icon(nextRow) == R.drawable.phone_downloaded, 10000));

        // After the failure the broken row shows the plain download icon again, has no database
        // row, and its URL has left the queue.
        assertEquals(R.drawable.phone_download, icon(brokenRow));
        assertEquals(null, LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(broken.getId()));
        assertFalse(DownloadQueue.getDefaultQueue().containsUrl(base + "/media/no-such-video.mp4"));
    }

    /** A resolver cancelled before its answer is handled reports only the deletion. */
    @Test
    public void aCancelledResolverReportsNoResult() {
        List<String> calls = new ArrayList<>();
        PlayUrlResolver resolver = new PlayUrlResolver(videos.get(0), new PlayerCallback() {
            public void onDeleted(VideoModel model) { calls.add("deleted"); }
            public void onResolved(VideoModel model, String url, String body) { calls.add("resolved"); }
            public void onReset() { calls.add("reset"); }
            public void onResolveError(VideoModel model, PlayUrlResolver.ResolveResult result) { calls.add("error"); }
        });
        // cancel runs right after resolve and before the looper is pumped; idle then flushes
        // whatever was posted in between.
        resolver.resolve();
        resolver.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Any resolved, reset or error call here would mean the cancel let a result through.
        assertEquals(Arrays.asList("deleted"), calls);
    }
}
