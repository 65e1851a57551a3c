// Stand-in for the Baidu Mobile Ads SDK's banner view com.baidu.mobads.AdView: it never has an ad.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An empty banner: once on screen it tells its listener that no ad came. */
public class AdView extends RelativeLayout {

    private static String appSid;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }
}
