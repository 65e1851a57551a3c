package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BannerAPI;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.APIError;
import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.model.HomeItem;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.HomeRecyclerAdapter;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoCollectionFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ImageView errorImage;
    private ProgressBar loadingBar;
    private RelativeLayout networkDisableLayout;
    private HomeRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The banners of the last successful response.
     */
    private List<Banner> banners = new ArrayList<>();
    /**
     * Used as the analytics screen name when the view is created.
     */
    private String pageName = "video.home.selected";
    /**
     * Set once a null or empty page arrives; nothing in this class clears it again, so after that
     * scrolling never requests more items.
     */
    private boolean allItemsLoaded = false;
    /**
     * Set when a home-items request starts and cleared when its response or failure is handled, so
     * scrolling cannot start a second request while one is pending.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_collection, null);
        // bindViews runs before initRecyclerView, but the scroll listener only reads adapter and
        // layoutManager on a later scroll, after both are assigned. loadData must come after
        // initRecyclerView because loadHomeItems reads adapter.getContentCount() for its offset.
        bindViews(rootView);
        initRecyclerView();
        loadData();

        AnalyticsTracker.trackScreen(pageName);
        AnalyticsTracker.trackEvent("video.home.selected", "view");

        return rootView;
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_video_collection_list);
        errorImage = (ImageView) rootView.findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pbar_network_error_loading);
        networkDisableLayout = (RelativeLayout) rootView.findViewById(R.id.network_disable);
        // The listener reads the fields adapter and layoutManager, not locals, so it always sees
        // the instances built in initRecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero content count is treated as "nothing loaded yet"; the first page comes
                // from loadData, not from scrolling.
                if (adapter.getContentCount() == 0) return;
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // Load the next page when scrolling down near the end of the list.
                if (!allItemsLoaded && !loading) {
                    // Example: with lastVisiblePosition 16 and itemCount 20, 16 >= 15 and a
                    // load starts. Because of dy > 0, upward scrolls and scroll events with no
                    // vertical movement never load.
                    if (lastVisiblePosition >= itemCount - 5 && dy > 0) {
                        loadHomeItems();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        // Tells RecyclerView that content changes do not change its own size, so it skips relayout
        // of itself on adapter updates.
        recyclerView.setHasFixedSize(true);
        adapter = new HomeRecyclerAdapter(context, "精选");
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The three requests are queued in this order but finish in any order; each callback
        // touches only its own part of the adapter.
        loadHomeItems();
        loadBanners();
        loadRecommendAlbums();
    }

    private void loadBanners() {
        // On restricted channels no banner request is made, so setBanners is never called from
        // here.
        if (!Channel.isCopyrightRestricted()) {
            RetrofitAdapter.getInstance().create(BannerAPI.class)
                    .banners(AbTestManager.getInstance().getGroup(AbTestManager.bannerTest))
                    .enqueue(new BaseApiListener<Banner[]>() {
                        @Override
                        protected void onApiSuccess(Banner[] data) {
                            showBanners(data);
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage error) {
                        }

                        protected void showBanners(final Banner[] banners) {
                            // A null or empty response keeps the banners already on screen rather
                            // than clearing them.
                            if (banners == null || banners.length == 0) return;
                            // The field list is refilled in place, so the adapter is handed the
                            // same list instance on every update.
                            VideoCollectionFragment.this.banners.clear();
                            VideoCollectionFragment.this.banners.addAll(Arrays.asList(banners));
                            adapter.setBanners(VideoCollectionFragment.this.banners);
                        }
                    });
        }
    }

    private void loadRecommendAlbums() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getRecommendAlbums(AbTestManager.getInstance().getGroup(AbTestManager.homeRecommendedAlbumTest), 0, 16)
                .enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    protected void onApiSuccess(Album[] data) {
                        showRecommendAlbums(data);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        showError(error);
                    }

                    protected void showRecommendAlbums(final Album[] albums) {
                        if (albums == null || albums.length == 0) return;
                        List<Album> datas = new ArrayList<>();
                        if (Channel.isCopyrightRestricted()) {
                            for (Album album : albums) {
                                if (album.isCopyright_sensitive() == 0 && album.isShow()) {
                                    datas.add(album);
                                }
                            }
                        } else {
                            for (Album album : albums) {
                                if (album.isShow()) {
                                    datas.add(album);
                                }
                            }
                        }
                        // Example: 16 albums returned, 10 pass the filter, the first 8 are kept.
                        // subList returns a view backed by the filtered list, which is passed to
                        // the adapter as is.
                        if (datas.size() > 8) {
                            datas = datas.subList(0, 8);
                        }
                        adapter.setRecommendAlbums(datas);
                    }
                });
    }

    private void updateNetworkView() {
        // Reflects connectivity only at the moment this runs, which is each onResume.
        networkDisableLayout.setVisibility(AppHelper.isNoNetwork(context) ? View.VISIBLE : View.GONE);
    }


    /**
     * Used for the first page only: hides the loading bar, the error image and their shared
     * container.
     */
    private void showItems(final List<HomeItem> items) {
        adapter.setContentList(items);
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Later pages go through the same adapter call as the first page but leave the loading and
     * error views untouched.
     */
    private void appendItems(final List<HomeItem> items) {
        adapter.setContentList(items);
    }

    private void showErrorState() {
        // Hides the list itself, and showItems never makes it visible again, so this state stays
        // until the view is rebuilt.
        recyclerView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        ((ViewGroup) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network banner is refreshed before the adapter is cleared on every resume.
        updateNetworkView();
        adapter.clearAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageReady() {
        // The adapter is cleared before the base class is notified that the page is ready.
        adapter.clearAll();
        super.onPageReady();
    }

    private void loadHomeItems() {
        // Set before the request is queued so scroll events that arrive meanwhile cannot start a
        // second one; both callbacks clear it.
        loading = true;
        RetrofitAdapter.getInstance().create(VideoAPI.class)
                .homeItems(1, AbTestManager.getInstance().getGroup(AbTestManager.homeItemTest), adapter.getContentCount(), 20)
                .enqueue(new BaseApiListener<HomeItem[]>() {
                    @Override
                    protected void onApiSuccess(HomeItem[] data) {
                        showHomeItems(data);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        // A failure clears loading but leaves allItemsLoaded false, so a later
                        // downward scroll near the end retries the same offset.
                        loading = false;
                        // Showing the toast is wrapped so that a failure there cannot escape the
                        // callback.
                        try {
                            Toast.makeText(AppInfo.getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    protected void showHomeItems(final HomeItem[] homeItems) {
                        loading = false;
                        try {
                            if (homeItems == null || homeItems.length == 0) {
                                allItemsLoaded = true;
                                // An empty or null page also tells the adapter to enable its ad
                                // row, once paging ends.
                                adapter.enableAdRow();
                            }
                            // An empty but non-null response shows the error state, and keeps it,
                            // only when nothing has loaded yet. An empty later page just ends
                            // paging. A null array throws inside Arrays.asList and is caught below,
                            // so neither showItems nor appendItems runs.
                            if (homeItems != null && homeItems.length == 0 && adapter.getContentCount() == 0) {
                                showErrorState();
                            } else if (adapter.getContentCount() == 0) {
                                showItems(Arrays.asList(homeItems));
                            } else {
                                appendItems(Arrays.asList(homeItems));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Parses the Volley error body as JSON into an APIError and passes it to showError. Any
     * exception, including a missing network response, is caught and printed.
     */
    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
            try {
                APIError apiError = JsonUtil.fromJson(new String(volleyError.networkResponse.data), APIError.class);
                showError(apiError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
