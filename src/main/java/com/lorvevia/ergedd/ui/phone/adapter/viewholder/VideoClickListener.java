/*
 * Body-tap listener for a BigVideoViewHolder row. It keeps the holder, model, list position and
 * cache flag captured at bind time and hands each tap to handleClick.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import com.lorvevia.ergedd.model.video.VideoModel;

public final class VideoClickListener implements View.OnClickListener {
    private final BigVideoViewHolder holder;
    private final VideoModel model;
    private final int position;
    /**
     * Cache state at bind time; a download that finishes later is not seen until the row is bound
     * again.
     */
    private final boolean finished;

    private VideoClickListener(BigVideoViewHolder holder, VideoModel model, int position, boolean finished) {
        this.holder = holder;
        this.model = model;
        this.position = position;
        this.finished = finished;
    }

    public static View.OnClickListener create(BigVideoViewHolder holder, VideoModel model, int position, boolean finished) {
        return new VideoClickListener(holder, model, position, finished);
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(model, position, finished, v);
    }

    /**
     * Allows mobile data playback, then runs the action.
     */
    public static void onDialogConfirm(Runnable run, View v) {
        // Same path as PlayClickListener.
        BigVideoViewHolder.allowMobileDataAndRun(run, v);
    }
}
