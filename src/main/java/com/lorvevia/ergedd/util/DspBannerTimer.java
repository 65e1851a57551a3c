package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.ImageView;

/**
 * Reloads the DSP banner on each countdown tick by starting a new ad load with a fresh
 * DspBannerListener, which reads this timer's activity and view. Finishing the countdown does
 * nothing, so loading just stops.
 */
class DspBannerTimer extends CountDownTimer {
    final AdManager adManager;
    final Activity activity;
    final ImageView view;
    DspBannerTimer(AdManager adManager, long millisInFuture, long countDownInterval, Activity activity, ImageView view) {
        super(millisInFuture, countDownInterval);
        this.adManager = adManager;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AdDeviceHelper.loadBannerAd(new DspBannerListener(this));
    }

    @Override
    public void onFinish() {

    }
}
