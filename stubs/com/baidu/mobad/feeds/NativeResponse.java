// Stand-in for the Baidu Mobile Ads SDK's com.baidu.mobad.feeds.NativeResponse.
package com.baidu.mobad.feeds;

import android.view.View;

/** One native ad; the stand-in never delivers one. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
