/*
 * Builds the video home screen. The album categories are fetched once when the view is created. On
 * success the categories are filtered by channel, then a pager is built whose first tab is the
 * collection list and whose later tabs are one per category. On failure the tabs are hidden and an
 * error image is shown. Tab changes play a sound and log an analytics event, and onPageReady is
 * forwarded to every page fragment built so far.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.lorvevia.ergedd.model.AlbumCategory;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SearchActivity;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.view.MainTopBar;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Video home screen: a top bar with search, plus a tab strip whose first tab is
 * VideoCollectionFragment, followed by one AlbumListFragment tab per album category.
 */
public class VideoHomeFragment extends BaseFragment {

    public static final String TAG = VideoHomeFragment.class.getSimpleName();

    private SmartTabLayout tabLayout;
    private MainTopBar topBar;
    private SupportViewPagerFixed viewPager;
    private FragmentPagerItemAdapter pagerAdapter;

    private ImageView errorImage;
    private ProgressBar loadingBar;

    /**
     * Refilled on each successful category response and read by setupTabPages to build one tab per
     * entry.
     */
    private List<AlbumCategory> categories = new ArrayList<>();

    /**
     * A Volley error only switches the screen to its error state, with no message shown.
     */
    private com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
            showErrorState();
        }
    };

    private String pageName = "video.home";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_video, null);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smart_top_bar);
        topBar = (MainTopBar) rootView.findViewById(R.id.main_top_bar);
        viewPager = (SupportViewPagerFixed) rootView.findViewById(R.id.pager_fragment_video_container);
        errorImage = (ImageView) rootView.findViewById(R.id.img_network_error_default);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pbar_network_error_loading);
        // Categories load asynchronously, so the tab listeners are attached before any pages
        // exist; the pager is linked to the tab strip later in showTabs.
        loadCategories();
        setupTabListeners();

        AnalyticsTracker.trackScreen(pageName);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // topBar is assigned only in onCreateView, so the check covers a resume without a created
        // view.
        if (topBar != null) {
            topBar.refresh();
        }
    }

    private void setupTabListeners() {
        topBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClick(view);
            }
        });
        topBar.setPv(pageName);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SoundPlayer.play(R.raw.action);
                // Position 0 is always the collection tab and logs the same event name
                // VideoCollectionFragment logs on creation. Other tabs log their title, e.g. a tab
                // titled X logs "video.home.X".
                if (position == 0) {
                    AnalyticsTracker.trackEvent("video.home.selected", "view");
                } else {
                    AnalyticsTracker.trackEvent("video.home." + pagerAdapter.getPageTitle(position), "view");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onSearchClick(View view) {
        SoundPlayer.play(R.raw.action);
        AnalyticsTracker.trackEvent("video.home", "search.click");
        SearchActivity.start(context, "视频");
    }

    private void loadCategories() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumCategories(AbTestManager.getInstance().getGroup(AbTestManager.albumCategoryTest), 0, 100, 20)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    protected void onApiSuccess(AlbumCategory[] data) {
                        showCategories(data);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        // A failure both reports the message through the base class and switches
                        // to the error state.
                        showError(error);
                        showErrorState();
                    }

                    protected void showCategories(AlbumCategory[] categories) {
                        // A null or empty response builds the collection tab alone.
                        if (categories == null) categories = new AlbumCategory[0];
                        VideoHomeFragment.this.categories.clear();
                        if (Channel.isCopyrightRestricted()) {
                            List<AlbumCategory> datas = new ArrayList<>();
                            for (AlbumCategory category : categories) {
                                if (category.isCopyright_sensitive() == 0) {
                                    datas.add(category);
                                }
                            }
                            VideoHomeFragment.this.categories.addAll(datas);
                        } else {
                            VideoHomeFragment.this.categories.addAll(Arrays.asList(categories));
                        }
                        // An exception while building pages is printed, and the screen keeps
                        // whatever visibility it had at that point.
                        try {
                            setupTabPages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setupTabPages() {
        // Returns without building tabs when getActivity() is null; getActivity() is also used below for the pager
        // adapter.
        if (getActivity() == null) return;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(context);
        // The collection tab is always first, so the pager has categories.size() + 1 pages.
        // Example: 5 categories give 6 pages, and page 1 shows categories.get(0).
        creator.add(R.string.phone_tab_collection, VideoCollectionFragment.class);
        for (int i = 0; i < categories.size(); i++) {
            AlbumCategory category = categories.get(i);
            Bundle data = new Bundle();
            // Each category's id and name become the arguments of its AlbumListFragment page.
            data.putInt("PARMS_PLAYLIST_ID", category.getId());
            data.putString("PARMS_PLAYLIST_NAME", category.getName());
            creator.add(FragmentPagerItem.of(category.getName(), AlbumListFragment.class, data));
        }
        // Built on the activity's fragment manager, not this fragment's child manager.
        pagerAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), creator.create());
        showTabs();
    }

    private void showTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
        // The pager gets its adapter before the tab strip is linked to it, because the strip reads
        // its tabs from the pager.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void showErrorState() {
        tabLayout.setVisibility(View.GONE);
        ((View) tabLayout.getParent()).setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onPageReady() {
        // pagerAdapter stays null until categories arrive, so a call before that does nothing.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getPage(i);
                // instanceof also skips any page that getPage returns as null.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onPageReady();
                }
            }
        }
    }
}
