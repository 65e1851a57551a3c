// Stand-in for the GDT (Tencent ads) SDK's com.qq.e.ads.banner.ADSize.
package com.qq.e.ads.banner;

/** Banner sizes. */
public enum ADSize {
    BANNER
}
