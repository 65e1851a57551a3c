/*
 * A click listener built only through create, since the constructor is private. It adds no logic
 * of its own: onDownloadClick on the item view decides what a click does.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;

import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * Model and position are fixed at creation. Every click passes them to onDownloadClick together
 * with the clicked view.
 */
final class CollectionItemModelClickListener implements View.OnClickListener {
    /**
     * The item view that receives the click. The model and position are passed along exactly as
     * given to create.
     */
    private final VideoCollectionItemView itemView;
    private final VideoModel model;
    private final int position;

    private CollectionItemModelClickListener(VideoCollectionItemView itemView, VideoModel model, int position) {
        this.itemView = itemView;
        this.model = model;
        this.position = position;
    }

    public static View.OnClickListener create(VideoCollectionItemView itemView, VideoModel model, int position) {
        return new CollectionItemModelClickListener(itemView, model, position);
    }

    @Override
    public void onClick(View view) {
        this.itemView.onDownloadClick(this.model, this.position, view);
    }
}
