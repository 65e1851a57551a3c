/*
 * Shows a banner carousel as a single RecyclerView row: a wrapped BannerAdapter supplies the
 * slides to the view pager inside that row, while this class draws one indicator dot per slide and
 * advances the pager every three seconds. setSlides pushes a new list into the inner adapter and
 * forces a rebind, and the row exists only while there is at least one slide. The timer field is
 * shared by binding, the start and stop helpers and detaching. Starting always cancels the
 * previous timer first, and detaching cancels the current one.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.model.BannerModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.BannerViewHolder;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.view.BannerViewPager;

import java.util.List;

public class BannerAdapter2 extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Holds the slide list; its getRealCount sets the row count, the number of dots and the point
     * where auto-scroll wraps.
     */
    private BannerAdapter slidesAdapter;
    /**
     * The one timer this adapter keeps running, or null when auto-scroll is stopped.
     */
    private CountDownTimer autoScrollTimer;

    public BannerAdapter2(Activity activity, String pageType, String statPage) {
        this.activity = activity;
        this.slidesAdapter = new BannerAdapter(this.activity, pageType, statPage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(activity, parent, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        final BannerViewHolder holder = (BannerViewHolder) holderIn;
        // Every bound pager gets this same inner adapter instance.
        holder.bannerView.setAdapter(slidesAdapter);

        // Captured as final so the page listener below uses the count from this bind.
        final int count = slidesAdapter.getRealCount();
        // Dots and auto-scroll only appear for two or more slides.
        if (count > 1) {
            // Clears dots from an earlier bind so a rebind does not append a second set.
            holder.pointLayout.removeAllViews();
            // 6 dp is both the dot size and the gap between dots.
            int width = AppHelper.dpToPx(activity, 6);
            for (int i = 0; i < count; ++i) {
                View view = new View(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                // Only dots after the first get a left margin, so 3 dots span 3 widths plus 2
                // gaps, i.e. 30 dp.
                if (i != 0) {
                    layoutParams.leftMargin = width;
                }

                // The enabled state selects the drawable's look for the current dot, and the first
                // dot starts as current.
                view.setEnabled(i == 0);
                view.setBackgroundResource(R.drawable.selector_banner_point);
                view.setLayoutParams(layoutParams);
                holder.pointLayout.addView(view);
            }

            startAutoScroll(holder);

            holder.bannerView.setOnPageChangeListener(new BannerViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions can exceed the slide count, so they are folded back: with 3
                    // slides, position 7 lights dot 1.
                    int currentPoint = position % count;
                    for (int i = 0; i < count; ++i) {
                        // Skips indices with no matching child, in case the dot layout holds fewer
                        // views than count.
                        if (holder.pointLayout != null && i < holder.pointLayout.getChildCount()) {
                            View view = holder.pointLayout.getChildAt(i);
                            if (view != null) {
                                view.setEnabled(i == currentPoint);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A single slide: the dots and the timer of an earlier, longer list go.
            holder.pointLayout.removeAllViews();
            stopAutoScroll();
        }
    }

    private void startAutoScroll(final BannerViewHolder holder) {
        stopAutoScroll();
        // A countdown of Integer.MAX_VALUE milliseconds with a 3000 ms interval acts as a
        // repeating three-second ticker.
        autoScrollTimer = new CountDownTimer(Integer.MAX_VALUE, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // skip the tick fired right at start
                if (millisUntilFinished > Integer.MAX_VALUE - 3000) {
                    return;
                }
                int currentItem = holder.bannerView.getCurrentItem();
                // Wraps after the last slide: with 3 slides, item 1 goes to 2, and item 2 (or
                // anything beyond) goes back to 0.
                holder.bannerView.setCurrentItem(currentItem >= slidesAdapter.getRealCount() - 1 ? 0 : currentItem + 1);
            }

            @Override
            public void onFinish() {

            }
        };
        autoScrollTimer.start();
    }

    @Override
    public int getItemCount() {
        // Either one row holding the whole carousel, or no row when there are no slides.
        return slidesAdapter.getRealCount() == 0 ? 0 : 1;
    }

    public void setSlides(List<BannerModel.Slides> slides) {
        this.slidesAdapter.setSlides(slides);
        // Rebinds the single row so the dots and the timer match the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cancels the timer so it stops stepping a pager that is no longer attached.
        stopAutoScroll();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Does nothing when no timer exists, so both start and detach can call it unconditionally.
     */
    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }
}
