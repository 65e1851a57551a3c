/*
 * Lists finished downloads from the local database, as videos or as audio depending on the
 * PARAMS_AUDIO_OR_VIDEO argument. setupAdapter picks the adapter and the empty-state art for that
 * type. loadData queries the matching table and either fills the list or shows the empty view.
 * onPageReady runs loadData again, so the list picks up downloads that finish later. Both
 * setupAdapter and loadData compare contentType against MineVideoFragment.TAG and
 * MineAudioTabsFragment.simpleName in the same way.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.AudioListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MineDownloadListFragment extends BaseFragment {
    public static final String simpleName = MineDownloadListFragment.class.getSimpleName();
    /**
     * Set from the arguments in setupAdapter. loadData branches on it, so setupAdapter must run
     * first.
     */
    private String contentType;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Holds whichever of the two adapters setupAdapter built; this class uses it through setItems
     * and setLoadMoreEnabled.
     */
    private BaseRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView();
        setupAdapter();
        loadData();
        return view;
    }

    private View inflateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_profile_download, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_profile_download_list);
        emptyImage = (ImageView) view.findViewById(R.id.img_profile_list_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_list_empty_reminder);

        return view;
    }

    private void setupAdapter() {
        contentType = getArguments().getString("PARAMS_AUDIO_OR_VIDEO");

        // Both branches give their adapter the same tab title, the source "mine" and the label
        // "downloaded". Only the adapter class and the empty-state image and text differ between
        // video and audio.
        if (MineVideoFragment.TAG.equals(contentType)) {
            VideoListAdapter2 adapter = new VideoListAdapter2(activity, "\u6211\u7f13\u5b58\u7684", 0);
            adapter.setSource("mine");
            adapter.setLabel("downloaded");
            this.adapter = adapter;

            emptyImage.setImageResource(R.drawable.video_list_empty_default_image);
            emptyText.setText(R.string.video_list_empty_reminder);
        }

        if (MineAudioTabsFragment.simpleName.equals(contentType)) {
            AudioListAdapter adapter = new AudioListAdapter(activity, "\u6211\u7f13\u5b58\u7684", 0);
            adapter.setSource("mine");
            adapter.setLabel("downloaded");
            this.adapter = adapter;

            emptyImage.setImageResource(R.drawable.audio_list_empty_default_image);
            emptyText.setText(R.string.audio_list_empty_reminder);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        adapter.setLoadMoreEnabled(true);

        if (MineVideoFragment.TAG.equals(contentType)) {
            List models = new ArrayList<>();
            List<VideoDownloadInfo> infos = null;
            try {
                // Newest first, by updateTime descending. A SQLException is logged and leaves
                // infos null, which leads to the empty view.
                infos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder().orderBy("updateTime", false).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (infos != null && !infos.isEmpty()) {
                for (VideoDownloadInfo info : infos) {
                    // An entry is listed only if it is finished, still exists and has a source
                    // other than 2; the list shows the video model each entry wraps.
                    if (info.is_finished()&&info.isExist() && info.getSource() != 2)
                        models.add(info.getVideoModel());
                }
                showItems(models);
            } else {
                showEmpty();
            }
        }

        if (MineAudioTabsFragment.simpleName.equals(contentType)) {
            List models = new ArrayList<>();
            // Audio records come back in the DAO's default order. Only finished ones are listed;
            // this branch has no existence or source check.
            List<AudioDownloadInfo> infos = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForAll();
            if (infos != null && !infos.isEmpty()) {
                for (AudioDownloadInfo info : infos)
                    if (info.is_finished()) models.add(info.getAudioModel());
                showItems(models);
            } else {
                showEmpty();
            }
        }
    }

    private void showItems(List models) {
        // Shows the list and hides both empty-state views.
        adapter.setItems(models);
        recyclerView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onPageReady() {
        // Re-reads the database each time the page is shown.
        loadData();
        super.onPageReady();
    }
}
