// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK: the API records each call and sends nothing.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Makes the Weibo share API for an app key. */
public class WeiboShareSDK {

    private static final String TAG = "WeiboShareSDK";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        Log.i(TAG, "createWeiboAPI " + appKey);
        return new IWeiboShareAPI() {
            @Override
            public void registerApp() {
                Log.i(TAG, "registerApp " + appKey);
            }

            @Override
            public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Log.i(TAG, "sendRequest " + request.transaction + " " + request.multiMessage.textObject.text);
            }
        };
    }
}
