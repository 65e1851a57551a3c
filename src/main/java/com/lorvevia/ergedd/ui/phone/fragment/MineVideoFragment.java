/*
 * Builds a pager with one MineDownloadListFragment page whose arguments carry this class's simple
 * name, the same value ProfileFragment passes for its video tab. onCreateView inflates the layout
 * and finds the pager, then builds the page list and attaches the adapter, in that order because
 * bindAdapter needs pagerAdapter to exist. onPageReady is passed on to each page that is a
 * BaseFragment.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

/**
 * Single-tab pager holding a MineDownloadListFragment. It registers with EventBus in createView
 * and unregisters in onDestroy().
 */
public class MineVideoFragment extends BaseFragment {
    /**
     * Used as the PARAMS_AUDIO_OR_VIDEO value in the child page's arguments.
     */
    public static final String TAG = MineVideoFragment.class.getSimpleName();
    private SupportViewPagerFixed viewPager;
    private FragmentPagerItemAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createView();

        setupTabs();
        bindAdapter();
        return contentView;
    }

    private View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_mine_video, null);
        EventBus.getDefault().register(this);
        viewPager = (SupportViewPagerFixed) contentView.findViewById(R.id.pager_mine_video_container);
        return contentView;
    }

    private void setupTabs() {
        FragmentPagerItems.Creator tabItemsBuilder = FragmentPagerItems.with(activity);
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_AUDIO_OR_VIDEO", TAG);
        FragmentPagerItem tabAlbum = FragmentPagerItem.of("我缓存的", MineDownloadListFragment.class, bundle);
        tabItemsBuilder.add(tabAlbum);

        // Uses the activity's fragment manager, so the page is managed at activity level rather
        // than as a child of this fragment.
        pagerAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), tabItemsBuilder.create());
    }

    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageReady() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // instanceof is false for null, so a page that getPage cannot return is skipped.
            Fragment fragment = pagerAdapter.getPage(i);

            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onPageReady();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Balances the register in createView; without it EventBus would keep a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
