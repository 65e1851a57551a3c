/*
 * Builds three download tabs in an order set by an A/B group and drives an edit-and-delete bar
 * through EventBus. The buttons do not change the bar directly. They post ActionEvent objects
 * tagged with getCurrentTabType(), and this fragment's own onEventMainThread handlers receive them
 * and call enterEditMode or exitEditMode. The tab order appears in several places (setupTabs,
 * getCurrentTabType, the page-change tracking, the initial view log and the WatchOfflineEvent
 * handler), and these must agree. PromotionApiListener fills the promotion banner asynchronously
 * by writing the package-visible banner fields and promotionConfig.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.events.WatchOfflineEvent;
import com.lorvevia.ergedd.events.Status;
import com.lorvevia.ergedd.model.PromotionConfig;
import com.lorvevia.ergedd.ui.base.BaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.greenrobot.event.EventBus;

/**
 * Profile screen with download tabs (video, audio, video album), an edit bar for deleting selected
 * items, and an optional promotion banner. It registers with EventBus in onCreateView and
 * unregisters in onDestroy().
 */
public class ProfileFragment extends BaseFragment {
    public static final String TAG = ProfileFragment.class.getSimpleName();
    SupportViewPagerFixed viewPager;
    private ImageView settingButton;
    private TextView editButton;
    private LinearLayout editFrame;
    private RelativeLayout rlayoutEditFrame;
    private TextView deleteButton;
    private TextView selectAllButton;
    private SmartTabLayout topTabBar;
    private FragmentPagerItemAdapter tabPagerAdapter;
    private String statsPage = "mine";
    /**
     * These banner fields and promotionConfig are package-visible because PromotionApiListener
     * fills them. promotionConfig stays null until a promotion loads.
     */
    View cachePageAd;
    ImageView cachePageAdIcon;
    TextView cachePageAdText;
    PromotionConfig promotionConfig;

    public void onEventMainThread(WatchOfflineEvent event) {
        if ("视频".equals(event.tab)) {
            // The video tab's index follows the A/B order: 1 when the album tab comes first,
            // otherwise 0. The audio tab is index 2 in both orders.
            viewPager.setCurrentItem(AbTestManager.getInstance().isInGroupA(AbTestManager.cacheAlbumOrderTest) ? 1 : 0);
        }

        if ("音频".equals(event.tab)) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Shows or hides the edit button only when the message concerns the visible tab, and only for
     * the video and audio tabs. When editing is disabled, the edit bar is also reset to idle.
     */
    public void onEventMainThread(Status action) {
        // The tab type comes from the pager position, so while the album tab is showing these
        // messages change nothing.
        if ("VIDEO".equals(getCurrentTabType())) {
            if (action.message.equals("VIDEO") || action.message.equals("VIDEO_AND_AUDIO")) {
                editButton.setVisibility(action.enabled ? View.VISIBLE : View.GONE);
                if (action.enabled) {
                    editButton.setText(R.string.edit);
                } else {
                    exitEditMode();
                }
            }
        } else if ("AUDIO".equals(getCurrentTabType())) {
            if (action.message.equals("AUDIO") || action.message.equals("VIDEO_AND_AUDIO")) {
                editButton.setVisibility(action.enabled ? View.VISIBLE : View.GONE);
                if (action.enabled) {
                    editButton.setText(R.string.edit);
                } else {
                    exitEditMode();
                }
            }
        }
    }

    public void onEventMainThread(ActionEvent action) {
        // Only the action and count are read, so a posted action changes this bar whichever tab it
        // was tagged with. Unknown actions are ignored.
        switch (action.action) {
            case "ACTION_DELETE_ENTER_EDIT":
                enterEditMode();
                break;

            case "ACTION_DELETE_CANCEL":
                exitEditMode();
                break;

            case "ACTION_DELETE_ALL_SELECTED":
                // This label puts selectAllButton in its cancel state, so its next click posts
                // ACTION_DELETE_CANCLE_ALL_SELECTED.
                selectAllButton.setText(R.string.canle_all_selected);
                break;

            case "ACTION_DELETE_NOT_ALL_SELECTED":
            case "ACTION_DELETE_CANCLE_ALL_SELECTED":
                selectAllButton.setText(R.string.all_selected);
                break;

            case "ACTION_DELETE_VIDEO_SELECTED":
                // Example: count 3 appends "(3)" to the label, uses the main color and enables the
                // button; count 0 gives the plain label, grey and disabled.
                deleteButton.setText(action.count == 0 ? "删除" : "删除(" + action.count + ")");
                deleteButton.setTextColor(action.count == 0 ?
                        getResources().getColor(R.color.gray_d5) :
                        getResources().getColor(R.color.main_color));
                deleteButton.setEnabled(action.count != 0);
                break;

            case "ACTION_DELETE_CONFIRM":
                exitEditMode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with unregister in onDestroy(). The event handlers assume the views bound below are set.
        EventBus.getDefault().register(this);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_profile, null);
        viewPager = (SupportViewPagerFixed) contentView.findViewById(R.id.pager_profile_container);

        editButton = (TextView) contentView.findViewById(R.id.tv_profile_edit);
        deleteButton = (TextView) contentView.findViewById(R.id.tv_profile_delete);
        selectAllButton = (TextView) contentView.findViewById(R.id.tv_profile_select_all);
        editFrame = (LinearLayout) contentView.findViewById(R.id.llayout_profile_edit_frame);
        rlayoutEditFrame = (RelativeLayout) contentView.findViewById(R.id.rlayout_profile_edit_frame);
        topTabBar = (SmartTabLayout) contentView.findViewById(R.id.smart_top_bar);
        settingButton = (ImageView) contentView.findViewById(R.id.setting);
        cachePageAd = contentView.findViewById(R.id.cache_page_ad);
        cachePageAdIcon = (ImageView) contentView.findViewById(R.id.cache_page_ad_icon);
        cachePageAdText = (TextView) contentView.findViewById(R.id.cache_page_ad_text);

        // Delete stays disabled until an ACTION_DELETE_VIDEO_SELECTED event brings a count above
        // 0.
        deleteButton.setEnabled(false);

        // With three tabs, a limit of 3 keeps each page attached once created, instead of letting
        // the pager destroy pages far from the current one.
        viewPager.setOffscreenPageLimit(3);

        // setupTabs must run first, because setupListeners attaches to the tab bar that setupTabs
        // links to the pager.
        setupTabs();
        setupListeners();

        AnalyticsTracker.trackScreen(statsPage);

        // The answer arrives later through PromotionApiListener; until then promotionConfig is
        // null.
        loadPromotion();

        return contentView;
    }

    private void setupTabs() {
        FragmentPagerItems.Creator tabItemsBuilder = FragmentPagerItems.with(activity);
        Bundle videoBundle = new Bundle();
        // The video and audio tabs use the same fragment class, and their arguments differ only in
        // this class-name string.
        videoBundle.putString("PARAMS_AUDIO_OR_VIDEO", MineVideoFragment.class.getSimpleName());
        FragmentPagerItem tabVideo = FragmentPagerItem.of("视频", MineDownloadListFragment.class, videoBundle);
        Bundle audioBundle = new Bundle();
        audioBundle.putString("PARAMS_AUDIO_OR_VIDEO", MineAudioTabsFragment.class.getSimpleName());
        FragmentPagerItem tabAudio = FragmentPagerItem.of("音频", MineDownloadListFragment.class, audioBundle);
        FragmentPagerItem tabAlbum = FragmentPagerItem.of("视频专辑", ProfileDownloadAlbumFragment.class, new Bundle());
        // The A/B group decides whether the album tab comes first
        if (AbTestManager.getInstance().isInGroupA(AbTestManager.cacheAlbumOrderTest)) {
            // Example: group A gives album, video, audio; any other group gives video, album,
            // audio. Audio is index 2 either way.
            tabItemsBuilder.add(tabAlbum);
            tabItemsBuilder.add(tabVideo);
            tabItemsBuilder.add(tabAudio);
        } else {
            tabItemsBuilder.add(tabVideo);
            tabItemsBuilder.add(tabAlbum);
            tabItemsBuilder.add(tabAudio);
        }
        tabPagerAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), tabItemsBuilder.create());
        viewPager.setAdapter(tabPagerAdapter);
        topTabBar.setViewPager(viewPager);
    }

    private void setupListeners() {
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("video.home", "setting.click");
                SoundPlayer.play(R.raw.action);
                showParentLockDialog();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the edit state: the edit label means idle and any
                // other label means editing. The label changes in enterEditMode and exitEditMode
                // must therefore stay in step with this check.
                if (getResources().getString(R.string.edit).equals(editButton.getText())) {
                    EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_ENTER_EDIT", -1, getCurrentTabType()));
                } else {
                    EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCEL", -1, getCurrentTabType()));
                }
            }
        });

        // ProfileDeleteListener picks the confirmation dialog and posts ACTION_DELETE_CONFIRM once
        // the user confirms.
        deleteButton.setOnClickListener(new ProfileDeleteListener(this));

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same label-as-state check: the all-selected label posts select all, and any
                // other label posts cancel all.
                boolean isSelectedAll = getResources().getString(R.string.all_selected).equals(selectAllButton.getText());
                EventBus.getDefault().post(new ActionEvent(isSelectedAll
                        ? "ACTION_DELETE_ALL_SELECTED"
                        : "ACTION_DELETE_CANCLE_ALL_SELECTED", -1, getCurrentTabType()));
            }
        });

        topTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = tabPagerAdapter.getPage(position);

                // Posted on every tab change. The ACTION_DELETE_CANCEL case in this fragment's
                // handler leaves edit mode, so edit mode and its selection count do not carry over
                // to another tab.
                EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CANCEL", 0, "VIDEO_AND_AUDIO"));

                // instanceof is false for a null page, so such a page is skipped.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onPageReady();
                }
                // Event names follow the same A/B tab order as setupTabs; a position outside 0 to
                // 2 logs nothing.
                if (AbTestManager.getInstance().isInGroupA(AbTestManager.cacheAlbumOrderTest)) {
                    switch (position) {
                        case 0:
                            AnalyticsTracker.trackEvent("mine.video.album", "view");
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent("mine.video", "view");
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent("mine.audio", "view");
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            AnalyticsTracker.trackEvent("mine.video", "view");
                            break;
                        case 1:
                            AnalyticsTracker.trackEvent("mine.video.album", "view");
                            break;
                        case 2:
                            AnalyticsTracker.trackEvent("mine.audio", "view");
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ViewPager does not call onPageSelected for the initial page, so one view of the first
        // tab is logged here at setup.
        AnalyticsTracker.trackEvent(AbTestManager.getInstance().isInGroupA(AbTestManager.cacheAlbumOrderTest) ? "mine.video.album" : "mine.video", "view");
    }

    /**
     * Returns the edit bar to idle: hidden, default labels, and delete greyed out and disabled. A
     * promotion banner that PromotionApiListener set up (it has its click) shows again.
     */
    private void exitEditMode() {
        cachePageAd.setVisibility(cachePageAd.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        editFrame.setVisibility(View.GONE);
        rlayoutEditFrame.setVisibility(View.GONE);
        deleteButton.setText(R.string.delete);
        selectAllButton.setText(R.string.all_selected);
        editButton.setText(R.string.edit);
        deleteButton.setTextColor(getResources().getColor(R.color.gray_d5));
        deleteButton.setEnabled(false);
    }

    private void enterEditMode() {
        // The banner is always hidden while editing, and exitEditMode brings it back only if it
        // has a click listener.
        cachePageAd.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        editFrame.setVisibility(View.VISIBLE);
        rlayoutEditFrame.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        deleteButton.setText(R.string.delete);
        selectAllButton.setText(R.string.all_selected);
        // Delete stays grey and keeps its enabled state. The initial setup and exitEditMode both
        // leave it disabled.
        deleteButton.setTextColor(getResources().getColor(R.color.gray_d5));
        // The cancel label makes the next edit click post ACTION_DELETE_CANCEL.
        editButton.setText(R.string.cancle);
    }

    @Override
    public void onPageReady() {
        // The adapter and the banner view are null before onCreateView, so an earlier call does
        // nothing.
        if (tabPagerAdapter != null) {
            for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
                Fragment fragment = tabPagerAdapter.getPage(i);

                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onPageReady();
                }
            }
        }
        if (cachePageAd != null) {
            // Counts a banner view each time the page becomes ready; trackPromotionView does
            // nothing until a promotion has loaded.
            trackPromotionView();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showParentLockDialog() {
        UnlockDialog unlockDialog = new UnlockDialog(activity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(activity);
            }
        });
        unlockDialog.show();
    }

    /**
     * Maps the pager position to the tab type that tags every ActionEvent. Example: outside group
     * A, index 1 gives ALBUM; any index outside 0 to 2 falls back to VIDEO.
     */
    final String getCurrentTabType() {
        int index = viewPager.getCurrentItem();
        String type;

        if (AbTestManager.getInstance().isInGroupA(AbTestManager.cacheAlbumOrderTest)) {
            switch (index) {
                case 0:
                    type = "ALBUM";
                    break;
                case 1:
                    type = "VIDEO";
                    break;
                case 2:
                    type = "AUDIO";
                    break;
                default:
                    type = "VIDEO";
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    type = "VIDEO";
                    break;
                case 1:
                    type = "ALBUM";
                    break;
                case 2:
                    type = "AUDIO";
                    break;
                default:
                    type = "VIDEO";
                    break;
            }
        }

        return type;
    }

    private void loadPromotion() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class).cachePromotion().enqueue(new PromotionApiListener(this));
    }

    final void trackPromotionView() {
        if (promotionConfig != null) {
            AnalyticsTracker.trackEventWithValue("pv", "promotion.view", promotionConfig.getTitle(), 1L);
            // The show counter is stored as a string under "show:" plus the promotion URL;
            // PromotionApiListener stops showing the banner once the counter is above 3.
            String showedTimesString = AppPreferences.getInstance(AppInfo.getApplication()).getString("show:" + promotionConfig.getUrl());
            if (!TextUtils.isEmpty(showedTimesString)) {
                // An unparsable stored value counts as 0 and is rewritten as "1". Example: a
                // stored "2" becomes "3".
                int showedTimes = 0;
                try {
                    showedTimes = Integer.parseInt(showedTimesString);
                } catch (Exception e) {
                }
                AppPreferences.getInstance(AppInfo.getApplication()).putString("show:" + promotionConfig.getUrl(), String.valueOf(showedTimes + 1));
            } else {
                AppPreferences.getInstance(AppInfo.getApplication()).putString("show:" + promotionConfig.getUrl(), "1");
            }
        }
    }
}
