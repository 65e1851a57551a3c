/*
 * A PagerAdapter that turns a banner list into image pages. With more than one banner it reports
 * Integer.MAX_VALUE pages and folds each position modulo the list size, so the banners repeat
 * without end. Each page is a new rounded image view loaded from the banner's image_url. Tapping
 * it goes through the static onBannerClick, which routes the banner url and records counts and
 * analytics. setBanners copies the given list into the adapter's own list.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.stats.CountStatistics;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<Banner> banners = new ArrayList<>();
    private Activity activity;
    private String pageType;
    private String source;

    public BannerPagerAdapter(Activity activity, String pageType, String source) {
        this.activity = activity;
        this.pageType = pageType;
        this.source = source;
    }

    // More than one banner pages endlessly.
    @Override
    public int getCount() {
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    public int getBannerCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, position 5 shows banner 2. With no banners getCount is 0, so no page is
        // created.
        final int truePosition = position % banners.size();
        RoundCornerNetworkImageView imageView = new RoundCornerNetworkImageView(activity);
        String icon = banners.get(truePosition).getImage_url();
        final String url = banners.get(truePosition).getUrl();
        final String title = banners.get(truePosition).getTitle();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        ImageLoader.loadImage(icon, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(activity, pageType, source, url, title, truePosition);
            }
        });
        return imageView;
    }

    /**
     * The banner click, also used by viewholder.BannerViewHolder.onBannerClick.
     */
    public static void onBannerClick(Activity activity, String pageType, String source, String url, String title, int truePosition) {
                AppHelper.routeUrl(activity, url);
                // Only these two page types add a counter event; every click still gets the
                // analytics event below.
                if ("精选".equals(pageType)) {
                    CountStatistics.countWithAttribute(activity, "PHONE_COLLECTION_BANNER_CLICK_COUNTS", "BANNER_CLICK_POSITION", title);
                }
                if ("设置".equals(pageType)) {
                    CountStatistics.countWithAttribute(activity, "PHONE_SETTING_BANNER_COUNTS", "BANNER_CLICK_POSITION", title);
                }
                AnalyticsTracker.trackEventWithValue(source, "banner.click", title, truePosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the image view itself, so destroyItem removes it and isViewFromObject
        // compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setBanners(List<Banner> banners) {
        // Copies the list, so later changes to the caller's list do not reach the pager.
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }
}
