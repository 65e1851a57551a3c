// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.banner.AbstractBannerADListener.
package com.qq.e.ads.banner;

/** Events of a BannerView; clicks are optional to handle. */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}
