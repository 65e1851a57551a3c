// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: the API records each call and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Makes the WeChat API for an app id. */
public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    /**
     * checkSignature is ignored here, whereas the WeChat SDK uses it to decide whether to verify
     * the installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        Log.i(TAG, "createWXAPI " + appId);
        return new IWXAPI() {
            @Override
            public void registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "sendReq " + req.transaction + " scene " + req.scene + " " + req.message.title);
            }
        };
    }
}
