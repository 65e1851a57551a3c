package com.lorvevia.ergedd.ui.phone.view;

import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * Runs startPlayer with the model captured at creation. Later changes to the view's binding do
 * not affect it.
 */
final class CollectionModelRunnable implements Runnable {
    private final VideoCollectionItemView itemView;
    private final VideoModel model;

    private CollectionModelRunnable(VideoCollectionItemView itemView, VideoModel model) {
        this.itemView = itemView;
        this.model = model;
    }

    public static Runnable create(VideoCollectionItemView itemView, VideoModel model) {
        return new CollectionModelRunnable(itemView, model);
    }

    @Override
    public void run() {
        this.itemView.startPlayer(this.model);
    }
}
