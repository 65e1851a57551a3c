/*
 * Download-icon listener for a BigVideoViewHolder row. It captures the holder, model and list
 * position at bind time and hands each tap to handleDownloadClick.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import com.lorvevia.ergedd.model.video.VideoModel;

public final class DownloadClickListener implements View.OnClickListener {
    private final BigVideoViewHolder holder;
    private final VideoModel model;
    private final int position;

    private DownloadClickListener(BigVideoViewHolder holder, VideoModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    public static View.OnClickListener create(BigVideoViewHolder holder, VideoModel model, int position) {
        return new DownloadClickListener(holder, model, position);
    }

    @Override
    public void onClick(View v) {
        holder.handleDownloadClick(model, position, v);
    }

    /**
     * Allows mobile data downloads, then runs the action.
     */
    public static void onNetworkConfirm(Runnable run, View v) {
        // Same path as EnableDataClickListener: the queue's mobile allowance is set, then the
        // action runs.
        BigVideoViewHolder.enableDataAndRun(run, v);
    }
}
