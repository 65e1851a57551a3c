package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;

import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * Model, position and isCached are fixed when the listener is created. A rebound view needs a new
 * listener, or clicks report the old item.
 */
final class CollectionItemClickListener implements View.OnClickListener {
    private final VideoCollectionItemView itemView;
    private final VideoModel model;
    private final int position;
    private final boolean isCached;

    private CollectionItemClickListener(VideoCollectionItemView itemView, VideoModel model, int position, boolean isCached) {
        this.itemView = itemView;
        this.model = model;
        this.position = position;
        this.isCached = isCached;
    }

    public static View.OnClickListener create(VideoCollectionItemView itemView, VideoModel model, int position, boolean isCached) {
        return new CollectionItemClickListener(itemView, model, position, isCached);
    }

    @Override
    public void onClick(View view) {
        this.itemView.onItemClick(this.model, this.position, this.isCached, view);
    }
}
