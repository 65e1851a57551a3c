// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Talks to the Weibo app. */
public interface IWeiboShareAPI {
    void registerApp();

    void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
