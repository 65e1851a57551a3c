/*
 * Shows one category's audio playlists in a vertical list, loaded from the server in pages of 20.
 * onCreateView wires the views and adapter, then requests the first page, and the scroll listener
 * requests later pages near the bottom. Each request uses the adapter's current item count as its
 * offset, so pages line up only while results are appended in order. The loading and reachedEnd
 * flags are shared by the scroll listener, the response parser and the error listener: they keep
 * the scroll path from sending a request while one is pending, and stop paging after a short page.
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
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.model.audio.parse.AudioPlaylistByCategoryModel;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.PlaylistAdapter;

import java.util.List;

public class AudioPlaylistFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView errorImage;

    private String playlistName;
    private int playlistId;

    private PlaylistAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set once a page returns fewer than 20 items. Nothing here resets it, so scrolling requests
     * no further pages for the life of this fragment instance.
     */
    private boolean reachedEnd = false;
    /**
     * True from sending a request until its response or error is handled; the scroll listener
     * requests nothing while it is set.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_songlist_new, null);
        initViews(view);
        initList();
        requestPlaylist();
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_songlist_fragment_lists);
        progressBar = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
    }

    private void initList() {
        // Both values come from the arguments bundle, so arguments must be set before onCreateView
        // runs. The id selects the category for every page request.
        playlistId = getArguments().getInt("PARMS_PLAYLIST_ID");
        playlistName = getArguments().getString("PARMS_PLAYLIST_NAME");

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlaylistAdapter(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll paging starts only after the first page has filled the adapter, since
                // onCreateView requests that page.
                if (adapter.getItemCount() != 0) {
                    int currentLastItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (reachedEnd || loading) return;
                    // Load the next page when scrolling down within two items of the end
                    if (currentLastItem >= totalItemCount - 2 && dy > 0) {
                        requestPlaylist();
                    }
                }
            }
        });
    }

    private void requestPlaylist() {
        loading = true;
        // The offset is the number of items already shown and the page size is 20. For example,
        // after two full pages the adapter holds 40 items and the next request starts at offset
        // 40. The response object is cast to String in the listener.
        ServerApi.requestAudioPlayListByCategoryId(adapter.getItemCount(), 20, playlistId, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }
        }, errorListener);
    }

    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            // Clearing loading on failure means a later call is no longer blocked. A later page that
            // fails leaves the playlists shown before in place.
            loading = false;
            if (adapter.getItemCount() == 0) {
                showError();
            }
        }
    };

    private void parseResponse(String response) {
        try {
            // Cleared first, so the scroll listener may request again once this response is
            // handled.
            loading = false;

            List<AudioPlaylistModel> models = RequestHelper.fromJson(response, AudioPlaylistByCategoryModel.class).getRecord().getPlaylist();
            // A page shorter than 20 items means there is nothing more to load
            if (models == null || models.isEmpty() || models.size() < 20) {
                reachedEnd = true;
            }

            // The first page replaces the adapter contents and reveals the list, while later pages
            // are appended. For example, pages of 20 and then 7 items give 27 rows and set
            // reachedEnd, because 7 < 20.
            if (adapter.getItemCount() == 0) showPlaylist(models);
            else appendPlaylist(models);
        } catch (Exception e) {
            e.printStackTrace();

            // Parse failures go through the same error listener, so the error view is shown (for the
            // first page) and loading is cleared just as for a network error.
            errorListener.onErrorResponse(new com.android.volley.VolleyError("pares error"));
        }
    }

    /**
     * Reveals the list and hides the error image, the progress bar and the progress bar's parent
     * container, which together make up the loading state.
     */
    private void showPlaylist(List<AudioPlaylistModel> models) {
        adapter.setItems(models);
        recyclerView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    private void appendPlaylist(List<AudioPlaylistModel> models) {
        adapter.addItems(models);
    }

    /**
     * Reached only when no items were ever loaded: hides the list and the loading container and
     * shows the error image.
     */
    private void showError() {
        recyclerView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onPageReady() {
        // Redraws the current items when the page becomes visible; no new request is made here.
        adapter.notifyDataSetChanged();
        super.onPageReady();
    }
}
