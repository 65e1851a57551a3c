// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Talks to the WeChat app. */
public interface IWXAPI {
    void registerApp(String appId);

    boolean isWXAppInstalled();

    void sendReq(SendMessageToWX.Req req);
}
