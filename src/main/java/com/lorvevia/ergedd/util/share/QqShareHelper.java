/*
 * Shares a Share's title, summary, link and image URL to QQ from a given activity, using one
 * lazily built helper whose Tencent instance is created from the application context. getInstance
 * runs init only when it first builds the static instance, so every later call reuses the same
 * Tencent object. share does nothing while that Tencent instance is null.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.os.Bundle;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.model.Share;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareHelper {

    private Tencent tencent;
    private static QqShareHelper instance;

    public static QqShareHelper getInstance() {

        if (instance == null) {

            instance = new QqShareHelper();
            instance.init();
        }
        return instance;
    }

    private void init() {

        // The null guard keeps a second init call from replacing an existing Tencent instance.
        if (tencent == null) {
            String QQ_APP_ID = "YOUR_QQ_APP_ID";
            tencent = Tencent.createInstance(QQ_APP_ID, AppInfo.getApplication());
        }

    }

    public void share(Activity activity, Share share) {

        // If no Tencent instance was created, share returns without any error or feedback to the
        // caller.
        if (tencent != null) {
            Bundle params = new Bundle();
            // Each getter of Share is read once here and stored under the keys that shareToQQ
            // reads; req_type is passed as the fixed value 1.
            params.putInt("req_type", 1);
            params.putString("title", share.getTitle());
            params.putString("summary", share.getContent());
            params.putString("targetUrl", share.getUrl());
            params.putString("imageUrl", share.getImageUrl());
            params.putString("appName", "\u513f\u6b4c\u70b9\u70b9");
            tencent.shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });

        }
    }
}
