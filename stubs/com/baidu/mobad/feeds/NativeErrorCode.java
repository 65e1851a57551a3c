// Stand-in for the Baidu Mobile Ads SDK's com.baidu.mobad.feeds.NativeErrorCode.
package com.baidu.mobad.feeds;

/** Why a native ad request failed. */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
