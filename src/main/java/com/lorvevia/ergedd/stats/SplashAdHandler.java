/*
 * Renders a splash ad into the given view when its A/B test groups allow it. canShow always
 * returns true, so in an AdHandler chain this handler takes every dispatch it is given. render
 * acts only when the user is not in group A of the no-ad test and the view is a
 * RoundCornerNetworkImageView. It then picks the splash test by app language and either loads a
 * DSP ad or requests promotion banners.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.model.Madhouse;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AdDeviceHelper;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.LocalTrackUtil;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class SplashAdHandler extends AdHandler {
    @Override
    public boolean canShow(Context context) {
        return true;
    }

    @Override
    public void render(View view, ViewGroup container, Context context, AdCallback cb) {
        if (!AbTestManager.getInstance().isInGroupA(AbTestManager.noAdTest)) {
            if (view instanceof RoundCornerNetworkImageView) {
                final RoundCornerNetworkImageView splash = (RoundCornerNetworkImageView) view;
                // The image is stretched to fill the view's bounds without padding, ignoring its
                // aspect ratio.
                splash.setScaleType(ImageView.ScaleType.FIT_XY);
                splash.setPadding(0, 0, 0, 0);
                final String testName = AppInfo.isEnglish() ? AbTestManager.englishDspSplashTest : AbTestManager.dspSplashTest;
                // Group A loads a DSP splash ad, and group B fetches promotion banners. Any
                // other group leaves the view unchanged.
                if (AbTestManager.getInstance().isInGroup(testName, "A")) {
                    AdDeviceHelper.loadSplashAd(new AdDeviceHelper.AdCallback() {

                        @Override
                        public void onAdLoaded(Madhouse madhouse) {
                            ImageLoader.loadImage(madhouse.getImgurl(), splash);
                            AnalyticsTracker.trackEvent("dsp", "splash.view");
                            LocalTrackUtil.trackEvent("dsp", "madhouse_screen", "view");

                            // After the image load is requested, each image-tracking URL gets its
                            // own request. A null list sends none.
                            if (madhouse.getImgtracking() != null) {
                                for (String track : madhouse.getImgtracking()) {
                                    AdDeviceHelper.sendRequest(track);
                                }
                            }
                        }

                        @Override
                        public void onAdFailed() {

                        }
                    });
                } else if (AbTestManager.getInstance().isInGroup(testName, "B")) {
                    // Without Wi-Fi, group B requests nothing.
                    if (AppHelper.isWifiConnected(AppInfo.getApplication())) {
                        // The response goes to SplashBannerListener, which loads the first banner
                        // into splash.
                        RetrofitAdapter.getInstance().create(ConfigAPI.class).promotions("promotion_splash").enqueue(new SplashBannerListener(this, splash, context));
                    }
                }
            }
        }
    }

}
