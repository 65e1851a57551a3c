/*
 * Click handler for a splash banner view that keeps the context and banners it was created with.
 * It passes each click to SplashBannerListener.onBannerClick, which routes to the first banner's
 * URL.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.view.View;

import com.lorvevia.ergedd.model.Banner;

final class BannerClickListener implements View.OnClickListener {
    private final Context context;
    private final Banner[] banners;

    private BannerClickListener(Context context, Banner[] banners) {
        this.context = context;
        this.banners = banners;
    }

    public static View.OnClickListener create(Context context, Banner[] banners) {
        return new BannerClickListener(context, banners);
    }

    @Override
    public void onClick(View view) {
        SplashBannerListener.onBannerClick(context, banners, view);
    }
}
