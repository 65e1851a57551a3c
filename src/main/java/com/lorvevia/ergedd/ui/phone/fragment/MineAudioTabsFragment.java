/*
 * Hosts the user's own audio content in a view pager with a single tab, the downloaded list
 * supplied by MineDownloadListFragment. The tab's arguments carry this class's simple name under
 * PARAMS_AUDIO_OR_VIDEO, and that fragment compares against it to choose its audio mode.
 * onPageReady is passed on to every page that is a BaseFragment. The instance stays registered
 * with the default EventBus from onCreateView until onDestroy.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;

public class MineAudioTabsFragment extends BaseFragment{
    /**
     * Sent as the content-type argument to the download list, which matches against this same
     * value to show audio downloads.
     */
    public static final String simpleName = MineAudioTabsFragment.class.getSimpleName();

    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private SupportViewPagerFixed viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration is paired with the unregister(this) call in onDestroy(). Keep the two balanced.
        de.greenrobot.event.EventBus.getDefault().register(this);
        View view = inflateView();
        setupTabs();
        bindAdapter();
        return view;
    }

    private View inflateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_mine_audio, null);

        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_mine_audio_container);
        return view;
    }

    private void setupTabs() {
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator pagerItems = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(activity);
        Bundle downloadBundle = new Bundle();
        downloadBundle.putString("PARAMS_AUDIO_OR_VIDEO", simpleName);
        pagerItems.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("\u6211\u7f13\u5b58\u7684", MineDownloadListFragment.class, downloadBundle));
        // The adapter is given the activity's support fragment manager rather than this fragment's
        // child manager, so the activity's manager owns the tab fragments.
        pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), pagerItems.create());
    }

    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageReady() {
        // instanceof is false for a null page, so any page getPage cannot supply is skipped.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            android.support.v4.app.Fragment fragment = pagerAdapter.getPage(i);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onPageReady();
            }
        }
    }

    @Override
    public void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
