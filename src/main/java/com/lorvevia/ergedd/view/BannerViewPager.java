package com.lorvevia.ergedd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner row's pager. Callers name the inherited BannerViewPager.OnPageChangeListener, which is
 * ViewPager.OnPageChangeListener.
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
