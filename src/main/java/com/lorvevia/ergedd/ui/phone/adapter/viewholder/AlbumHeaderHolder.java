package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds the header view a list shows above its rows; the header binds itself.
 */
public class AlbumHeaderHolder extends RecyclerView.ViewHolder {

    public AlbumHeaderHolder(View itemView) {
        super(itemView);
    }
}
