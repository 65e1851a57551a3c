/*
 * Shows the audios of one playlist as a list that pages in 20 items at a time. onCreateView reads
 * the playlist id, name and image from the arguments, sets up AudioAdapter and requests the first
 * page. A scroll listener requests the next page near the end of the list. Responses arrive
 * through AudioListResponseListener at handleAudiosResponse. The loading flag keeps at most one
 * request in flight, and allLoaded stops paging after a short page.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.AudioAdapter;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.model.audio.parse.AudioBootModel;

import java.util.List;

public class AudioListFragment extends BaseFragment {


    public RecyclerView audioRecyclerView;
    public AudioAdapter audioAdapter;
    /**
     * Shared with the scroll listener, which asks it for the last visible position and the item
     * count.
     */
    LinearLayoutManager llm;
    private int playlistId;
    private String playlistName;
    private String playlistImage;
    private ImageView errorImage;
    private ProgressBar loadingProgress;
    /**
     * Set once a page comes back with fewer than 20 audios; it is never reset, so paging stays
     * stopped.
     */
    private boolean allLoaded = false;
    /**
     * True from requestAudios until a response or an error arrives; it blocks duplicate requests
     * while scrolling.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView();
        bindViews(rootView);
        requestAudios();
        return rootView;
    }

    private View inflateView() {
        View rootView = View.inflate(context, R.layout.fragment_audio_list, null);
        errorImage = (ImageView) rootView.findViewById(R.id.img_network_error_default);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.pbar_network_error_loading);
        return rootView;
    }


    private void bindViews(View rootView) {

        // getArguments() must be non-null and should carry these keys; a missing id reads as 0.
        playlistId = getArguments().getInt("PARMS_PLAYLIST_ID");
        playlistName = getArguments().getString("PARMS_PLAYLIST_NAME");
        playlistImage = getArguments().getString("PARMS_PLAYLIST_IMAGE");

        audioRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_audio_list);
        llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        audioRecyclerView.setLayoutManager(llm);
        audioAdapter = new AudioAdapter(context, playlistName, playlistImage, playlistId);
        audioRecyclerView.setItemAnimator(null);
        audioRecyclerView.setAdapter(audioAdapter);
        audioRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging waits until the first page has been rendered; while the adapter holds no
                // audios, scrolling triggers nothing.
                if (audioAdapter.getDataCount() != 0) {
                    int lastVisiblePosition = llm.findLastVisibleItemPosition();
                    int itemCount = llm.getItemCount();
                    if (!allLoaded && !loading) {
                        // Worked example: lastVisiblePosition 5 and itemCount 7 give 5 >= 5, so
                        // a request fires; itemCount 8 gives 5 >= 6 and nothing happens.
                        // Only downward scrolls (dy > 0) count.
                        itemCount = itemCount - 2;
                        if (lastVisiblePosition >= itemCount && dy > 0) {
                            requestAudios();
                        }
                    }
                }
            }
        });
        //音频统计
        CountStatistics.countWithAttribute(context, "PHONE_AUDIO_PLAYLIST_COUNTS", "AUDIO_PLAYLIST_NAME", playlistName);
        if (AppHelper.isRecentInstall()) {
            CountStatistics.countWithAttribute(context, "PHONE_NEWUSER_AUDIO_PLAYLIST_COUNTS", "AUDIO_PLAYLIST_NAME", playlistName);
        }

    }

    private void requestAudios() {
        loading = true;
        // The offset is the current audio count, so after a full first page the next request
        // starts at 20.
        ServerApi.requestAllAudioByPlayListId(playlistId, audioAdapter.getDataCount(), 20, AudioListResponseListener.create(this), errorListener);
    }

    void handleAudiosResponse(String json) {
        try {
            // Cleared before parsing, so a parse failure also releases the flag.
            loading = false;
            AudioBootModel response = RequestHelper.fromJson(json, AudioBootModel.class);
            List<AudioModel> audios = response.getRecord().getAudios();
// 请求下来填充数据
            if (audios == null || audios.isEmpty() || audios.size() < 20) {
                // A short page marks the end; for example, 13 audios set allLoaded, while 20 allow
                // another request.
                allLoaded = true;
            }
            // The first page replaces the adapter contents and hides the spinner; later pages are
            // appended.
            if (audioAdapter.getDataCount() == 0) {
                showAudios(audios);
            } else {
                appendAudios(audios);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure shows the error screen only if nothing has been shown yet.
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    private void showAudios(List<AudioModel> audios) {
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
        audioAdapter.setItems(audios);
    }

    private void appendAudios(List<AudioModel> audios) {
        audioAdapter.addItems(audios);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Cleared so a failed request does not leave the fragment stuck in the loading state. A
            // later page that fails leaves the audios shown before in place.
            loading = false;
            if (audioAdapter.getDataCount() == 0) {
                showNetworkError();
            }
        }
    };

    @Override
    public void onResume() {
        // Rebinds the visible rows whenever the fragment resumes.
        audioAdapter.notifyDataSetChanged();
        super.onResume();

    }

    private void showNetworkError() {
        errorImage.setVisibility(View.VISIBLE);
        audioRecyclerView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onPageReady() {
        // Rebinds the rows when the page becomes ready.
        audioAdapter.notifyDataSetChanged();
        super.onPageReady();
    }


}
