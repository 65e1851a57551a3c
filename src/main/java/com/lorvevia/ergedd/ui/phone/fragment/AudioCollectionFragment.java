/*
 * Shows the audio home page: a banner strip plus two playlist sections, "recommend" and "hot",
 * each filled by its own Volley request. onCreateView binds the views, attaches the banner adapter
 * and fires the three requests. The banner request is skipped when Channel.isCopyrightRestricted()
 * is true. Each success handler parses JSON through RequestHelper, filters the entries and renders
 * them. A parse failure is wrapped in a VolleyError carrying the raw body and sent to the shared
 * errorListener. Responses can arrive in any order; the first section that renders calls
 * showContent, after which the errorListener no longer swaps the spinner for the error image.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.stats.RequestHelper;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.BannerAdapter2;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.AudioCollectionHolder;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.JsonUtil;
import com.lorvevia.ergedd.model.BannerModel;
import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.model.audio.parse.AudioPlaylistByCategoryModel;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;

import java.util.ArrayList;
import java.util.List;

public class AudioCollectionFragment extends BaseFragment {


    private RelativeLayout networkDisableView;

    private RecyclerView bannerList;
    private BannerAdapter2 bannerAdapter;

    private View collectionList;
    private ImageView errorImage;
    private ProgressBar loadingProgress;
    private View hotListTitle;
    private LinearLayout hotList;
    private View recommendListTitle;
    private LinearLayout recommendList;
    /**
     * Used both for screen tracking and as the page name handed to the banner adapter.
     */
    private String pageName = "audio.home.selected";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the XML root's layout params are not
        // resolved against the container.
        View root = inflater.inflate(R.layout.fragment_audio_collection, null);
        // bindViews must run first: setupBannerList and loadPlaylists both use the fields it
        // assigns.
        bindViews(root);
        setupBannerList();
        loadPlaylists();
        //pv, event
        AnalyticsTracker.trackScreen(pageName);
        AnalyticsTracker.trackEvent("audio.home.selected", "view");
        return root;
    }

    private void bindViews(View root) {


        // collectionList, hotListTitle and recommendListTitle are kept as plain Views because only
        // their visibility is ever changed.
        bannerList = (RecyclerView) root.findViewById(R.id.audio_banner_list);
        errorImage = (ImageView) root.findViewById(R.id.img_network_error_default);
        loadingProgress = (ProgressBar) root.findViewById(R.id.pbar_network_error_loading);
        networkDisableView = (RelativeLayout) root.findViewById(R.id.network_disable);
        collectionList = root.findViewById(R.id.rv_audio_collection_list);
        hotListTitle = root.findViewById(R.id.audio_hot_list_title);
        hotList = (LinearLayout) root.findViewById(R.id.audio_hot_list);
        recommendListTitle = root.findViewById(R.id.audio_recommend_list_title);
        recommendList = (LinearLayout) root.findViewById(R.id.audio_recommend_list);
    }

    private void setupBannerList() {
        // The adapter is attached before loadBanners runs, so showBanners only has to hand it the
        // slides.
        bannerAdapter = new BannerAdapter2(context, "设置", pageName);
        bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        bannerList.setAdapter(bannerAdapter);
        loadBanners();
    }

    private void loadBanners() {
        // When restricted, no request is made and the banner list keeps whatever visibility the
        // layout gives it.
        if (!Channel.isCopyrightRestricted()) {
            ServerApi.requestBanners("2", new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    try {
                        BannerModel response = RequestHelper.fromJson(json, BannerModel.class);
                        // If getRecord() returns null, the NullPointerException lands in the catch
                        // below and takes the error path.
                        List<BannerModel.Slides> slides = response.getRecord().getSlides();
                        List<BannerModel.Slides> list = new ArrayList<>();
                        // A null or empty slide list yields an empty list, which showBanners
                        // ignores, so the banner visibility is left unchanged.
                        if (slides != null && slides.size() > 0) {
                            for (BannerModel.Slides slide : slides) {
                                // Only slides whose location equals 2 are kept; for example,
                                // locations 1, 2, 2 give a list of two slides.
                                if (slide.getLocation() == 2) list.add(slide);
                            }
                        }
                        showBanners(list);
                    } catch (Exception e) {
                        try {
                            // The body is re-encoded as UTF-8 so the errorListener can try to read
                            // it as an APIError; if json is null, getBytes throws and the inner
                            // catch only logs it.
                            VolleyError error = new VolleyError(new NetworkResponse(json.getBytes("utf-8")));
                            error.initCause(e);
                            errorListener.onErrorResponse(error);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                        // Only a parse failure hides the banner list; a network failure goes
                        // straight to errorListener and leaves the banners as they were.
                        hideBanners();
                    }
                }
            }, errorListener);
        }
    }

    private void showBanners(List<BannerModel.Slides> slides) {
        // An empty or null list changes nothing, so banners already shown stay visible.
        if (slides != null && slides.size() > 0) {
            bannerList.setVisibility(View.VISIBLE);
            bannerAdapter.setSlides(slides);
        }
    }

    private void hideBanners() {
        bannerList.setVisibility(View.GONE);
    }

    private void loadPlaylists() {
        // A single spinner covers both playlist requests; whichever section renders first hides it
        // via showContent.
        loadingProgress.setVisibility(View.VISIBLE);
        loadRecommendPlaylists();
        loadHotPlaylists();
    }

    private void loadRecommendPlaylists() {
        // The whole section comes from this one call; the fragment never asks for further pages.
        ServerApi.requestAudioRecommendPlayList(0, 1000, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    AudioPlaylistByCategoryModel response = RequestHelper.fromJson(json, AudioPlaylistByCategoryModel.class);
                    List<AudioPlaylistModel> playlists = response.getRecord().getPlaylist();
                    List<AudioPlaylistModel> newPlaylist = new ArrayList<>();
                    // A null playlist list makes this loop throw; the catch turns that into an
                    // error response.
                    for (AudioPlaylistModel model : playlists) {
                        if (model.isShow()) {
                            newPlaylist.add(model);
                        }
                    }
                    // Entries whose isShow() is false are already dropped here, before
                    // showRecommendPlaylists filters again.
                    showRecommendPlaylists(newPlaylist);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        VolleyError error = new VolleyError(new NetworkResponse(json.getBytes("utf-8")));
                        error.initCause(e);
                        errorListener.onErrorResponse(error);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, errorListener);
    }

    private void loadHotPlaylists() {
        // Same flow as loadRecommendPlaylists, differing only in the endpoint and the section it
        // fills.
        ServerApi.requestAudioHotPlayList(0, 1000, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    AudioPlaylistByCategoryModel response = RequestHelper.fromJson(json, AudioPlaylistByCategoryModel.class);
                    List<AudioPlaylistModel> playlists = response.getRecord().getPlaylist();
                    List<AudioPlaylistModel> newPlaylist = new ArrayList<>();
                    for (AudioPlaylistModel model : playlists) {
                        if (model.isShow()) {
                            newPlaylist.add(model);
                        }
                    }
                    showHotPlaylists(newPlaylist);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        VolleyError error = new VolleyError(new NetworkResponse(json.getBytes("utf-8")));
                        error.initCause(e);
                        errorListener.onErrorResponse(error);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, errorListener);
    }

    /**
     * Shared by all three requests. It decodes the error body as an APIError; if that fails, the
     * error is only logged. Until a list has shown, the spinner gives way to the error image.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                // For a failure with no response body, networkResponse is null and the resulting
                // exception is only logged; new String uses the platform default charset.
                APIError apiError = JsonUtil.fromJson(new String(error.networkResponse.data), APIError.class);
                showError(apiError);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (collectionList.getVisibility() != View.VISIBLE) {
                errorImage.setVisibility(View.VISIBLE);
                ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fills the recommend section with rows built from AudioCollectionHolder, two playlists per
     * row, and hides the section when there is nothing to show.
     */
    private void showRecommendPlaylists(List<AudioPlaylistModel> playlists) {
        if (playlists != null && playlists.size() > 0) {
            recommendListTitle.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated call from stacking duplicate rows.
            recommendList.removeAllViews();
            {
//遍历删除
                List<AudioPlaylistModel> items = new ArrayList<>();
                for (int i = 0; i < playlists.size(); i++) {
                    if (!playlists.get(i).isShow()) {
                        items.add(playlists.get(i));
                    }
                }
                playlists.remove(items);
            }
            int itemCount = playlists.size();
            // The row count rounds up: 5 playlists give (5 + 1) / 2 = 3 rows, and the last row
            // holds index 4 with no second item because index 5 is not less than 5.
            for (int i = 0; i < (itemCount + 1) / 2; i++) {
                AudioCollectionHolder holder = new AudioCollectionHolder(context);
                recommendList.addView(holder.getRootView());
                final int firstIndex = i * 2;
                final int secondIndex = i * 2 + 1;
                AudioPlaylistModel first = playlists.get(firstIndex);
                // Stays null for the last row of an odd-sized list; bind receives null along with
                // a listener that would open index itemCount.
                AudioPlaylistModel second = null;
                if (secondIndex < itemCount) {
                    second = playlists.get(secondIndex);
                }
                holder.bind(first, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity receives the whole section list and the tapped index, so
                        // playback starts at that item within the section.
                        AudioPlayListActivity.start(context, playlists, firstIndex);
                    }
                }, second, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayListActivity.start(context, playlists, secondIndex);
                    }
                });
            }
            // Shows the content area and hides the spinner and error image; from then on, errors
            // no longer show the error image.
            showContent();
        } else {
            // An empty result hides only this section; the hot section and the banners are
            // untouched.
            recommendListTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showRecommendPlaylists for the hot section, using the same two-per-row layout and
     * click handling.
     */
    private void showHotPlaylists(List<AudioPlaylistModel> playlists) {
        if (playlists != null && playlists.size() > 0) {
            hotListTitle.setVisibility(View.VISIBLE);
            hotList.setVisibility(View.VISIBLE);
            hotList.removeAllViews();
            {
//遍历删除
                List<AudioPlaylistModel> items = new ArrayList<>();
                for (int i = 0; i < playlists.size(); i++) {
                    if (!playlists.get(i).isShow()) {
                        items.add(playlists.get(i));
                    }
                }
                playlists.remove(items);
            }
            int itemCount = playlists.size();
            for (int i = 0; i < (itemCount + 1) / 2; i++) {
                AudioCollectionHolder holder = new AudioCollectionHolder(context);
                hotList.addView(holder.getRootView());
                final int firstIndex = i * 2;
                final int secondIndex = i * 2 + 1;
                AudioPlaylistModel first = playlists.get(firstIndex);
                AudioPlaylistModel second = null;
                if (secondIndex < itemCount) {
                    second = playlists.get(secondIndex);
                }
                holder.bind(first, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayListActivity.start(context, playlists, firstIndex);
                    }
                }, second, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayListActivity.start(context, playlists, secondIndex);
                    }
                });
            }
            showContent();
        } else {
            hotListTitle.setVisibility(View.GONE);
            hotList.setVisibility(View.GONE);
        }
    }

    /**
     * 更新网络错误Banner视图
     */
    private void updateNetworkDisable() {
        // Visible only when AppHelper reports no network; re-evaluated each time onResume() runs.
        networkDisableView.setVisibility(AppHelper.isNoNetwork(context) ? View.VISIBLE : View.GONE);
    }

    /**
     * Each section calls this, and calling it again has no further effect; it also hides the
     * spinner's parent container.
     */
    private void showContent() {
        collectionList.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        ((ViewGroup) loadingProgress.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offline banner is rechecked on every resume, not only when the view is created.
        updateNetworkDisable();
    }

    @Override
    public void onDestroyView() {
        // Adds nothing beyond the superclass behaviour.
        super.onDestroyView();
    }

    @Override
    public void onPageReady() {
        // Adds nothing beyond the superclass behaviour.
        super.onPageReady();
    }

}
