// Stand-in for the Baidu Mobile Ads SDK's native feed loader com.baidu.mobad.feeds.BaiduNative: every request answers "no ad".
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

/** Requests native ads for one ad place; the stand-in has none, so each request fails. */
public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> responses);
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }
}
