// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.banner.BannerView: it never has an ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** An empty banner: each load tells the listener that no ad came. */
public class BannerView extends FrameLayout {

    /** Error code given to onNoAD: no ad to fill the request. */
    public static final int NO_AD = 501;

    private int refreshSeconds;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }
}
