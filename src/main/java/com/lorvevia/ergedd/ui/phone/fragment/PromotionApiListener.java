/*
 * Handles the answer to the cache-page promotion request. It takes the first config, stores it on
 * the fragment, and fills the banner only while the stored counters allow. The counters live in
 * AppPreferences as strings keyed by "click:" or "show:" plus the promotion URL.
 * trackPromotionView raises the show count and onPromotionClicked sets the click flag, and both
 * are read back on the next load.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.model.PromotionConfig;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;

class PromotionApiListener extends BaseApiListener<PromotionConfig[]> {

    final ProfileFragment fragment;

    PromotionApiListener(ProfileFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    protected void onApiSuccess(PromotionConfig[] _result) {
        onPromotionLoaded(_result);
    }

    protected void onPromotionLoaded(PromotionConfig[] promotions) {
        if (promotions == null || promotions.length == 0) {
            return;
        }
        // Only the first entry is used. It is stored before the limits are checked, so
        // trackPromotionView can still count it later.
        fragment.promotionConfig = promotions[0];
        String clickedString = AppPreferences.getInstance(AppInfo.getApplication()).getString("click:" + fragment.promotionConfig.getUrl());
        String showedString = AppPreferences.getInstance(AppInfo.getApplication()).getString("show:" + fragment.promotionConfig.getUrl());
        // Unparsable counters stay 0. Example: a show count of "3" parses to 3, which is not above
        // 3, so the banner shows and its count becomes "4"; the next load then returns early.
        int showedTimes = 0;
        int clickedTimes = 0;
        if (!TextUtils.isEmpty(showedString)) {
            try {
                showedTimes = Integer.parseInt(showedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(clickedString)) {
            try {
                clickedTimes = Integer.parseInt(clickedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stop showing the promotion once it was clicked or shown more than three times
        if (clickedTimes > 0 || showedTimes > 3) {
            return;
        }
        fragment.cachePageAd.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(fragment.promotionConfig.getImage_url(), fragment.cachePageAdIcon);
        fragment.cachePageAdText.setText(fragment.promotionConfig.getTitle());
        // exitEditMode checks for this click listener when it decides whether to bring the banner
        // back after editing.
        fragment.cachePageAd.setOnClickListener(PromotionClickDelegate.create(this));
        // isShown is true only when the banner and all its ancestors are visible; otherwise
        // ProfileFragment.onPageReady counts the view later.
        if (fragment.cachePageAd.isShown()) {
            fragment.trackPromotionView();
        }
    }

    @Override
    protected void onApiFailure(ApiErrorMessage error) {
    }

    final void onPromotionClicked(View _view) {
        // After any click the promotion stays hidden from the next load onward, because a click
        // count above 0 returns early.
        AppPreferences.getInstance(AppInfo.getApplication()).putString("click:" + fragment.promotionConfig.getUrl(), "1");
        AnalyticsTracker.trackEventWithValue("pv", "promotion.click", fragment.promotionConfig.getTitle(), 1L);
        AppHelper.disableViewShort(_view);
        WebActivity.start(fragment.activity, fragment.promotionConfig.getUrl());
    }
}
