/*
 * Shows a paged, vertically scrolling list of albums for the playlist id and name passed in the
 * fragment arguments. onCreateView binds the views, builds the RecyclerView and adapter, and
 * requests a page of 20; the scroll listener requests later pages near the bottom. Each request
 * sends adapter.getOffset(), and the answer replaces the list when that offset is 0, otherwise it
 * is appended. The loading and noMoreData flags are shared between the scroll listener and the
 * request callback, so only one request runs at a time and loading stops after an empty page.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AlbumListAdapter;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;

import java.util.Arrays;

public class AlbumListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int playlistId;
    private AlbumListAdapter adapter;
    /**
     * Set once a null or empty page arrives and never cleared, so scroll-triggered loads stop for
     * the rest of this fragment's life.
     */
    private boolean noMoreData = false;
    private boolean loading = false;
    private String statsPage = "";
    private String playlistName;
    private ProgressBar progressBar;
    private ImageView errorImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View currentPageView = inflater.inflate(R.layout.fragment_video_songlist, null);
        bindViews(currentPageView);
        // Must run before loadAlbums: it reads playlistId from the arguments and creates the
        // adapter whose offset the first request sends.
        setupRecyclerView();
        loadAlbums();
        statsPage = "video.home." + playlistName;
        AnalyticsTracker.trackScreen(statsPage);
        return currentPageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setSource(statsPage);
    }

    private void bindViews(View currentPageView) {
        recyclerView = (RecyclerView) currentPageView.findViewById(R.id.rv_songlist_fragment_lists);
        progressBar = (ProgressBar) currentPageView.findViewById(R.id.pbar_network_error_loading);
        errorImage = (ImageView) currentPageView.findViewById(R.id.img_network_error_default);
    }

    private void setupRecyclerView() {
        // Precondition: the arguments carry these keys. A missing id reads as 0, and a missing
        // name leaves playlistName null, so the analytics page becomes "video.home.null".
        playlistId = getArguments().getInt("PARMS_PLAYLIST_ID");
        playlistName = getArguments().getString("PARMS_PLAYLIST_NAME");
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumListAdapter(activity, playlistId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An offset of 0 means no page has loaded yet, so scrolling does not start the
                // first request; only onCreateView does.
                if (adapter.getOffset() != 0) {
                    // Example: with 20 items (positions 0 to 19), a load fires once position 18 or
                    // later is visible while scrolling down (dy > 0).
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int totalCount = layoutManager.getItemCount();

                    // Load the next page when scrolling down near the end of the list
                    if (!noMoreData && !loading && (lastItem >= totalCount - 2) && (dy > 0)) {
                        loadAlbums();
                    }
                }
            }
        });
    }

    private void loadAlbums() {
        // Blocks overlapping requests from the scroll listener. The answer, or a failure, clears it.
        loading = true;
        AlbumAPI api = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        api.getAlbumByCategoryId(playlistId, AbTestManager.getInstance().getGroup(AbTestManager.albumCategoryTest), adapter.getOffset(), 20).enqueue(new BaseApiListener<Album[]>() {
            @Override
            protected void onApiSuccess(Album[] result) {
                onAlbumsLoaded(result);
            }

            protected void onAlbumsLoaded(Album[] albums) {
                loading = false;
                // A null or empty page marks the end, and scroll-triggered loads stop. A null page
                // is shown as an empty one.
                if (albums == null || albums.length == 0) {
                    noMoreData = true;
                    albums = new Album[0];
                }
                // The offset is read when the answer arrives. At 0 this is the first page, so the
                // list is replaced and the loading views are hidden; otherwise the page is
                // appended.
                if (adapter.getOffset() == 0) {
                    showAlbums(albums);
                } else {
                    appendAlbums(albums);
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {
                // Clears the flag so the scroll listener can try again. noMoreData is left as it
                // was.
                loading = false;
                showError(error);
            }
        });
    }

    private void showAlbums(Album[] albums) {
        adapter.setItems(Arrays.asList(albums));
        recyclerView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        // The progress bar's parent is hidden next as well, so the whole loading area disappears
        // with the first page.
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    private void appendAlbums(Album[] albums) {
        // Used for pages after the first; an empty page adds nothing.
        adapter.addItems(Arrays.asList(albums));
    }

    @Override
    public void onPageReady() {
        adapter.refresh();
        super.onPageReady();
    }
}
