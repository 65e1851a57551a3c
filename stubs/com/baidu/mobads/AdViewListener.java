// Stand-in for the Baidu Mobile Ads SDK's com.baidu.mobads.AdViewListener.
package com.baidu.mobads;

import org.json.JSONObject;

/** Events of a banner AdView. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
