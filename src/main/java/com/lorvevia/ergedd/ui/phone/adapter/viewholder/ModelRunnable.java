/*
 * Deferred playback action: it holds a row and a video and, when run, starts the player for that
 * video through the row. handleClick either runs it at once or hands it to the unlock dialog.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import com.lorvevia.ergedd.model.video.VideoModel;

final class ModelRunnable implements Runnable {
    private final BigVideoViewHolder holder;
    private final VideoModel model;
    private ModelRunnable(BigVideoViewHolder holder, VideoModel model) {
        this.holder = holder;
        this.model = model;
    }

    public static Runnable create(BigVideoViewHolder holder, VideoModel model) {
        return new ModelRunnable(holder, model);
    }

    @Override
    public void run() {
        holder.startPlayer(model);
    }
}
