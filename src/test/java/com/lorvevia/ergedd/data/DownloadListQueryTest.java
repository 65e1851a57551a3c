package com.lorvevia.ergedd.data;

import static org.junit.Assert.assertEquals;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.video.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Download rows written through LocalDatabaseHelper come back as MineDownloadListFragment reads them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListQueryTest {

    private static void save(int id, String name, boolean finished) throws InterruptedException {
        VideoModel model = new VideoModel();
        model.setId(id);
        model.setName(name);
        VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(model);
        info.setIs_finished(finished);
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
        Thread.sleep(5);
    }

    @Test
    public void finishedDownloadsComeBackNewestFirst() throws Exception {
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        save(1, "old", true);
        save(2, "unfinished", false);
        save(3, "new", true);

        // the query and filter of MineDownloadListFragment.loadData (file check aside)
        List<VideoDownloadInfo> infos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO()
                .queryBuilder().orderBy("updateTime", false).query();
        List<String> names = new ArrayList<>();
        for (VideoDownloadInfo info : infos) {
            if (info.is_finished() && info.getSource() != 2) names.add(info.getViewModel().getName());
        }
        assertEquals(3, infos.size());
        assertEquals("[new, old]", names.toString());
    }
}
