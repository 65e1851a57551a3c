/*
 * Shows one album's videos in a vertical RecyclerView and loads further pages as the user scrolls
 * down. onCreate takes the album from its JSON extra or, for a deep link, builds an Album holding
 * only the id. It then sets up VideoListAdapter2 and asks for the first page. loadVideos and
 * showVideos share the page counter and the loading flag: loading is set before each request and
 * cleared only after a non-empty page. This blocks duplicate requests while one is pending and
 * ends paging after the first empty answer.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.util.MediaListLoader;
import com.lorvevia.ergedd.util.SoundPlayer;

import java.util.List;

/**
 * The videos of one album, paged 20 at a time as the list scrolls; a tap plays the album from that
 * video. Opened by start(...) or by the link ergedd://album/<id>.
 */
public class VideoAlbumActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private Album album;
    private VideoListAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private View loadingBar;
    /**
     * The 1-based number of the next page to request; only showVideos advances it, after a
     * non-empty answer.
     */
    private int page = 1;
    /**
     * True while a request is pending and, after an empty page, for good; the scroll listener
     * loads nothing while it is set.
     */
    private boolean loading = false;

    public static void start(Activity activity, Album album, String title, int count, String source, String label) {
        Intent intent = new Intent(activity, VideoAlbumActivity.class);
        // The album travels as JSON so that onCreate can rebuild it with JsonUtil.fromJson.
        intent.putExtra("album", JsonUtil.toJson(album));
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        intent.putExtra("label", label);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Intent intent = getIntent();
        album = JsonUtil.fromJson(intent.getStringExtra("album"), Album.class);
        Uri link = intent.getData();
        if (album == null && link != null) {
            // ergedd://album/102 names the album by its id only
            album = JsonUtil.fromJson("{\"id\":" + Integer.parseInt(link.getLastPathSegment()) + "}", Album.class);
        }
        // A deep link carries no title extra, so the title falls back to the album's name.
        String title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : album.getName();
        setTitle(title);
        setLeftAction(R.drawable.icon_common_back, VideoAlbumClickListener.create(this));

        loadingBar = findViewById(R.id.pbar_network_error_loading);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter2(this, title, 0, album, VideoModel.Type.ALBUM);
        // The adapter's source is set only when the extra exists; otherwise the adapter keeps its
        // own default.
        if (intent.getStringExtra("source") != null) {
            adapter.setSource(intent.getStringExtra("source"));
        }
        adapter.setSubTag(intent.getStringExtra("label"));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 ignores upward scrolls and layout passes with dy 0. With 20 rows loaded,
                // the next page is asked for once row 18 or 19 is the last one visible.
                if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    loadVideos();
                }
            }
        });
        // The first page is asked for at once, because the scroll listener only runs once the list
        // scrolls.
        loadVideos();
    }

    private void loadVideos() {
        // An empty page calls nothing back, so loading stays set and paging ends there.
        loading = true;
        MediaListLoader.getInstance().loadVideos(VideoModel.Type.ALBUM, page, PAGE_SIZE, album.getId(),
                new MediaListLoader.VideoListCallback() {
                    @Override
                    public void onVideosLoaded(List<VideoModel> videos) {
                        showVideos(videos);
                    }
                });
    }

    private void showVideos(List<VideoModel> videos) {
        // The loading bar is hidden on every answer, including an empty one.
        loadingBar.setVisibility(View.GONE);
        adapter.addItems(videos);
        // A failure answers an empty list: paging stops.
        if (!videos.isEmpty()) {
            // For example, after page 1 brings videos the next request asks for page 2.
            page++;
            loading = false;
        }
    }

    /**
     * The back action of the top bar.
     */
    public static void onBackClick(VideoAlbumActivity activity, View view) {
        // The tap sound plays before onBackPressed, which by default finishes the activity.
        SoundPlayer.play(R.raw.action);
        activity.onBackPressed();
    }
}
