/*
 * Holder for the audio list header inflated from item_audio_list_header; it exposes the header's
 * background image and action view. Unlike AudioViewHolder it does not register with EventBus, and
 * its finalize override only defers to super.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.ergedd.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView backgroundView;
    public View actionView;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        actionView = itemView.findViewById(R.id.item_list_action);
        backgroundView = (ImageView) itemView.findViewById(R.id.item_list_bg);
    }

    public HeaderViewHolder(Context context, ViewGroup parent) {
        // attachToRoot false leaves adding the view to the RecyclerView.
        this(LayoutInflater.from(context).inflate(R.layout.item_audio_list_header, parent, false));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
