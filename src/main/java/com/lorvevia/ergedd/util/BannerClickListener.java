/*
 * Click listener that passes each click, together with the activity and banner array captured at
 * creation, to PromotionCallback.onBannerClick.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.view.View;

import com.lorvevia.ergedd.model.Banner;

final class BannerClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Banner[] banners;

    private BannerClickListener(Activity activity, Banner[] banners) {
        this.activity = activity;
        this.banners = banners;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance; the array
     * reference is stored as given.
     */
    public static View.OnClickListener create(Activity activity, Banner[] banners) {
        return new BannerClickListener(activity, banners);
    }

    @Override
    public void onClick(View view) {
        PromotionCallback.onBannerClick(activity, banners, view);
    }
}
