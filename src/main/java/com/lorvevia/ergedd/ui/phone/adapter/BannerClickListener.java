/*
 * Click listener that fixes a banner's title, image view, model, type and list position when it is
 * created, then forwards them with the clicked view to the holder's onBannerClick. It adds no
 * logic of its own.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lorvevia.ergedd.model.Banner;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.BannerViewHolder;

final class BannerClickListener implements View.OnClickListener {
    private final BannerViewHolder holder;
    private final String title;
    private final ImageView imageView;
    private final Banner banner;
    private final String type;
    private final int position;

    private BannerClickListener(final BannerViewHolder holder, final String title,
                                final ImageView imageView, final Banner banner, final String type, final int position) {
        this.holder = holder;
        this.title = title;
        this.imageView = imageView;
        this.banner = banner;
        this.type = type;
        this.position = position;
    }

    /**
     * The constructor is private, so this factory is the only way other classes obtain an
     * instance.
     */
    public static View.OnClickListener create(final BannerViewHolder holder, final String title,
                                              final ImageView imageView, final Banner banner, final String type, final int position) {
        return new BannerClickListener(holder, title, imageView, banner, type, position);
    }

    @Override
    public void onClick(View v) {
        // Passes the values captured at creation, not values read from the holder at click time.
        holder.onBannerClick(title, imageView, banner, type, position, v);
    }
}
