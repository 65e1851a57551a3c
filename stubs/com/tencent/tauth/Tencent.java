// Stand-in for the QQ (Tencent open SDK) entry class com.tencent.tauth.Tencent: records each call and does nothing else.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** QQ share entry for one app id. */
public class Tencent {

    private static final String TAG = "Tencent";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance " + appId);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ " + appId + " " + params);
    }
}
