/*
 * Click listener built for one ad response; it forwards that response and the clicked view to its
 * AdViewHolder's onAdClick. Both are package-private, so it is used only within this package.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

final class AdClickListener implements View.OnClickListener {
    private final AdViewHolder holder;
    private final NativeResponse response;

    private AdClickListener(AdViewHolder holder, NativeResponse response) {
        this.holder = holder;
        this.response = response;
    }

    public static View.OnClickListener create(AdViewHolder holder, NativeResponse response) {
        return new AdClickListener(holder, response);
    }

    @Override
    public void onClick(View v) {
        holder.onAdClick(response, v);
    }
}
