/*
 * Receives the promotion banner response for a splash view and loads the first banner's image into
 * it. When the context is an Activity, it also makes a click open that banner's URL. A failed
 * request leaves the view unchanged.
 */
package com.lorvevia.ergedd.stats;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

class SplashBannerListener extends BaseApiListener<Banner[]> {
    final SplashAdHandler outer;
    final RoundCornerNetworkImageView splash;
    final Context context;

    SplashBannerListener(SplashAdHandler outer, RoundCornerNetworkImageView splash, Context context) {
        this.outer = outer;
        this.splash = splash;
        this.context = context;
    }

    @Override
    protected void onApiSuccess(Banner[] response) {
        showBanners(response);
    }

    @Override
    protected void onApiFailure(ApiErrorMessage error) {

    }

    protected void showBanners(Banner[] banners) {
        // A null or empty response leaves the view unchanged.
        if (banners == null || banners.length == 0) {
            return;
        }
        ImageLoader.loadImage(banners[0].getImage_url(), splash);
        // This check guards onBannerClick, which casts the context to Activity.
        if (context instanceof Activity) {
            splash.setOnClickListener(BannerClickListener.create(context, banners));
        }
    }

    static void onBannerClick(Context context, Banner[] banners, View view) {
        AppHelper.routeUrl((Activity) context, banners[0].getUrl());
    }
}
