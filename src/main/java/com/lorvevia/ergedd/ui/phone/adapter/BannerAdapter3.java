/*
 * Presents a banner carousel as a single RecyclerView row: none when there are no banners, one
 * otherwise. On bind, the row's pager gets the shared BannerPagerAdapter. With more than one
 * banner it also gets one dot per banner, a page listener that lights the dot for the current
 * page, and a CountDownTimer that moves to the next page every 3 seconds. The timer lives in a
 * field, so startAutoScroll cancels the previous one, and detaching from the RecyclerView stops
 * it.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.BannerViewHolder;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.view.BannerViewPager;

import java.util.List;

public class BannerAdapter3 extends RecyclerView.Adapter {

    private Activity activity;
    private BannerPagerAdapter bannerPager;
    /**
     * At most one live timer. stopAutoScroll cancels it and sets it to null.
     */
    private CountDownTimer timer;

    public BannerAdapter3(Activity activity, String pageType, String source) {
        this.activity = activity;
        bannerPager = new BannerPagerAdapter(this.activity, pageType, source);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(activity, parent, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BannerViewHolder banner = (BannerViewHolder) holder;
        banner.bannerView.setAdapter(bannerPager);
        final int count = bannerPager.getBannerCount();
        // A single banner gets no dots, no timer and no new page listener.
        if (count > 1) {
            banner.pointLayout.removeAllViews();
            // Dots are 6dp squares. Each one after the first has a 6dp left gap, and only the
            // first starts enabled.
            int length = AppHelper.dpToPx(activity, 6);
            for (int i = 0; i < count; i++) {
                View view = new View(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(length, length);
                if (i != 0) {
                    layoutParams.leftMargin = length;
                }
                view.setEnabled(i == 0);
                view.setBackgroundResource(R.drawable.selector_banner_point);
                view.setLayoutParams(layoutParams);
                banner.pointLayout.addView(view);
            }

            startAutoScroll(banner);

            // Set, not added, so a rebind replaces the listener of the earlier count.
            banner.bannerView.setOnPageChangeListener(new BannerViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int index) {
                    // The pager pages without end, so the page index is folded onto the banners.
                    // With 3 banners, page 7 lights dot 1.
                    int position = index % count;
                    for (int i = 0; i < count; i++) {
                        if (banner.pointLayout == null) {
                            continue;
                        }
                        if (i < banner.pointLayout.getChildCount()) {
                            View view = banner.pointLayout.getChildAt(i);
                            if (view != null) {
                                view.setEnabled(i == position);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A single banner: the dots and the timer of an earlier, longer list go.
            banner.pointLayout.removeAllViews();
            stopAutoScroll();
        }
    }

    private void startAutoScroll(final BannerViewHolder banner) {
        stopAutoScroll();
        // Runs for Integer.MAX_VALUE ms and ticks every 3000 ms. The skip check below compares
        // against the same two numbers.
        timer = new CountDownTimer(Integer.MAX_VALUE, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick comes at once and is skipped.
                if (millisUntilFinished > Integer.MAX_VALUE - 3000) {
                    return;
                }
                int index = banner.bannerView.getCurrentItem();
                // Moves one page forward and wraps to 0 after getCount() - 1. With several banners
                // getCount() is Integer.MAX_VALUE, so the pages just keep going forward.
                banner.bannerView.setCurrentItem(index < bannerPager.getCount() - 1 ? index + 1 : 0);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    public int getItemCount() {
        // One row holds the whole carousel.
        return bannerPager.getCount() == 0 ? 0 : 1;
    }

    public void setBanners(List<Banner> banners) {
        bannerPager.setBanners(banners);
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Stops the timer so it does not keep paging a row that is no longer shown.
        stopAutoScroll();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
