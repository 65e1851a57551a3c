package com.lorvevia.ergedd.util;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.model.Madhouse;

/**
 * Fills the DSP banner ImageView held by a DspBannerTimer when an ad loads: it draws the ad image
 * with Glide, wires the click handler and fires each impression tracking URL. onDspClick is the
 * click path, which opens the ad's target and fires its click trackers. A failed load leaves the
 * view as it was.
 */
class DspBannerListener implements AdDeviceHelper.AdCallback {
    final DspBannerTimer timer;

    DspBannerListener(DspBannerTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onAdLoaded(final Madhouse madhouse) {
        // Does nothing when the timer holds no activity, since Glide loads against it.
        if (timer.activity != null) {
            AnalyticsTracker.trackEvent("video.player", "dsp.ad.show");
            timer.view.setScaleType(ImageView.ScaleType.FIT_XY);
            timer.view.setPadding(0, 0, 0, 0);
            Glide.with(timer.activity).load(madhouse.getImgurl()).into(timer.view);
            timer.view.setOnClickListener(MadhouseClickListener.create(madhouse));
            if (madhouse.getImgtracking() != null) {
                for (String url : madhouse.getImgtracking()) {
                    AdDeviceHelper.sendRequest(url);
                }
            }
            LocalTrackUtil.trackEvent("dsp", "madhouse_banner", "view");
        }
    }

    static void onDspClick(Madhouse madhouse, View view) {
        AppHelper.openUrl(AppInfo.getApplication(), madhouse.getClickurl());
        AnalyticsTracker.trackEvent("video.player", "dsp.ad.click");
        LocalTrackUtil.trackEvent("dsp", "madhouse_banner", "click");
        if (madhouse.getThclkurl() != null) {
            for (String url : madhouse.getThclkurl()) {
                AdDeviceHelper.sendRequest(url);
            }
        }
    }

    @Override
    public void onAdFailed() {

    }
}
