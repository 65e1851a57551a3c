package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;
import com.lorvevia.ergedd.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The downloaded videos of one album (a tap in the cached-albums tab); they play offline from the
 * cached list.
 */
public class DownloadVideoActivity extends BaseActivity {
    private VideoListAdapter2 adapter;

    /**
     * Called with the application context, so the activity starts in a new task.
     */
    public static void start(Context context, Album album) {
        Intent intent = new Intent(context, DownloadVideoActivity.class);
        intent.putExtra("album", JsonUtil.toJson(album));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        Album album = JsonUtil.fromJson(getIntent().getStringExtra("album"), Album.class);
        setTitle(album.getName());
        showBackButton(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_download_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoListAdapter2(this, "我缓存的", 0);
        adapter.setAlbum(album);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        adapter.setItems(getDownloadedVideos(album));
    }

    /**
     * The adapter registered itself on EventBus; closed, it no longer plays "看离线".
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(adapter);
        super.onDestroy();
    }

    /**
     * The album's videos (its relatedVideos ids) whose download is finished and still on disk.
     */
    private List<VideoModel> getDownloadedVideos(Album album) {
        List<VideoModel> videos = new ArrayList<>();
        if (!TextUtils.isEmpty(album.getRelatedVideos())) {
            for (String id : album.getRelatedVideos().split(",")) {
                VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(Integer.parseInt(id));
                if (info != null && info.is_finished() && info.isExist()) {
                    videos.add(info.getVideoModel());
                }
            }
        }
        return videos;
    }
}
