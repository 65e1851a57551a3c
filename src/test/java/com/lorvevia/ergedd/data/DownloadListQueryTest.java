/*
 * Writes three download rows straight into the database, two finished and one not. It then hosts
 * MineDownloadListFragment in a bare activity set to video mode and reads the names its adapter
 * holds. Only the finished rows may appear, ordered newest first.
 */
package com.lorvevia.ergedd.data;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.MineDownloadListFragment;
import com.lorvevia.ergedd.ui.phone.fragment.MineVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Download rows written through LocalDatabaseHelper are listed by MineDownloadListFragment: newest first, finished only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListQueryTest {

    /**
     * Each row points at a real temp file on disk. The 5 ms pause keeps consecutive saves apart in
     * time, so the newest-first order is unambiguous.
     */
    private static void save(int id, String name, boolean finished) throws Exception {
        VideoModel model = new VideoModel();
        model.setId(id);
        model.setName(name);
        VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(model);
        info.setIs_finished(finished);
        info.setVideo_local_path(File.createTempFile("download", ".mp4").getPath());
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
        Thread.sleep(5);
    }

    @Test
    public void finishedDownloadsComeBackNewestFirst() throws Exception {
        // Set before any save or query, so that code reading AppInfo's application finds it.
        AppInfo.setApplication(RuntimeEnvironment.getApplication());
        save(1, "old", true);
        save(2, "unfinished", false);
        save(3, "new", true);

        MineDownloadListFragment fragment = new MineDownloadListFragment();
        Bundle args = new Bundle();
        args.putString("PARAMS_AUDIO_OR_VIDEO", MineVideoFragment.TAG);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view and adapter exist on the next
        // line.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_profile_download_list);
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems()) {
            names.add(((VideoModel) item).getName());
        }
        // Row 2 is unfinished and row 1 is older than row 3, which gives [new, old].
        assertEquals("[new, old]", names.toString());
    }
}
