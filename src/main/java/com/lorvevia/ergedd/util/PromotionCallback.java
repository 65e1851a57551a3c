/*
 * Receives the promotion banner list fetched for AdManager and shows the first banner in the given
 * ImageView, with a click that routes to that banner's URL. An API failure is ignored, as is a
 * null or empty list, so in those cases the view stays blank.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.model.Banner;

class PromotionCallback extends BaseApiListener<Banner[]> {
    final AdManager adManager;
    final ImageView imageView;
    final Activity activity;

    PromotionCallback(AdManager manager, ImageView imageView, Activity activity) {
        this.adManager = manager;
        this.imageView = imageView;
        this.activity = activity;
    }

    @Override
    protected void onApiSuccess(Banner[] response) {
        showBanner(response);
    }

    @Override
    protected void onApiFailure(ApiErrorMessage errMsg) {

    }

    protected void showBanner(final Banner[] banners) {
        if (banners == null || banners.length == 0) {
            return;
        }
        ImageLoader.loadImage(banners[0].getImage_url(), imageView);
        imageView.setOnClickListener(BannerClickListener.create(activity, banners));
    }

    /**
     * Uses banners[0], the same banner whose image showBanner loaded.
     */
    static void onBannerClick(Activity activity, Banner[] banners, View view) {
        AppHelper.routeUrl(activity, banners[0].getUrl());
    }
}
