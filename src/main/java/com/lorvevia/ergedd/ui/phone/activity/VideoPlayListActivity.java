/*
 * Lists the videos of one playlist, named by the int id extra, and fetches more pages through
 * ServerApi as the list scrolls down. loadVideos marks a request as pending and passes success and
 * error listeners built from this activity. The static onPageLoaded and onPageError take a page's
 * JSON or its VolleyError and update page, loading and the adapter, which the scroll listener also
 * reads. A non-empty page advances page and clears loading. An empty or unreadable page leaves
 * loading set, so no further page is asked for. An error clears loading, so a later scroll asks
 * for the same page again.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.model.video.parse.VideosBootModel;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter2;

import java.util.List;

/**
 * The videos of one video playlist, paged 20 at a time as the list scrolls; a tap plays the list
 * from that video.
 */
public class VideoPlayListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private int playlistId;
    private VideoListAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private View loadingBar;
    private View errorImage;
    private int page = 1;
    private boolean loading = false;

    public static void start(Context context, int id, String name, String image, int index) {
        Intent intent = new Intent(context, VideoPlayListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // 0 when the extra is missing; that 0 is then passed to the request.
        playlistId = getIntent().getIntExtra("id", 0);
        String name = getIntent().getStringExtra("name");
        setTitle(name);
        showBackButton(true);

        loadingBar = findViewById(R.id.pbar_network_error_loading);
        errorImage = findViewById(R.id.img_network_error_default);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter2(this, name, 0);
        // The index extra defaults to -1 when the caller gave none.
        adapter.setSelectedIndex(getIntent().getIntExtra("index", -1));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the same trigger as on the album screen: scrolling down with the last
                // visible row among the last two loaded.
                if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
                    loadVideos();
                }
            }
        });
        // The first page is requested at once; the listener above fires only on scrolls.
        loadVideos();
    }

    private void loadVideos() {
        loading = true;
        ServerApi.requestAllVideosByListId(playlistId, page, PAGE_SIZE,
                VideoPlayListSuccessListener.create(this), VideoPlayListErrorListener.create(this));
    }

    /**
     * A failed page shows the error image when nothing is listed yet; scrolling may try again.
     */
    public static void onPageError(VideoPlayListActivity activity, com.android.volley.VolleyError error) {
        // page is left as it was, so the next downward scroll near the end requests the failed
        // page again.
        activity.loading = false;
        activity.loadingBar.setVisibility(View.GONE);
        // The error image appears only when no rows are listed; a failed later page keeps the rows
        // already shown.
        if (activity.adapter.count() == 0) {
            activity.errorImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty page ends paging.
     */
    public static void onPageLoaded(VideoPlayListActivity activity, String json) {
        activity.loadingBar.setVisibility(View.GONE);
        List<VideoModel> videos = null;
        try {
            // An exception while parsing, or a null record along the chain, is caught here and
            // leaves videos null.
            videos = RequestHelper.fromJson(json, VideosBootModel.class).getRecord().getVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty result leaves loading true, which ends paging; the loading bar was
        // already hidden above.
        if (videos != null && !videos.isEmpty()) {
            activity.adapter.addItems(videos);
            // page only advances after a page that brought videos.
            activity.page++;
            activity.loading = false;
        }
    }
}
