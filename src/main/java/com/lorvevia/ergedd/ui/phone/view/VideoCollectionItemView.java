package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.BigVideoViewHolder;

/**
 * The big video card as a view. Its clicks take the same paths as BigVideoViewHolder's: play,
 * download, and the parents' lock that allows mobile data first.
 */
public class VideoCollectionItemView extends FrameLayout {
    private final BigVideoViewHolder holder;

    public VideoCollectionItemView(Context context) {
        this(context, null);
    }

    public VideoCollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = new BigVideoViewHolder(context, this);
        addView(holder.itemView);
    }

    final void onItemClick(VideoModel model, int position, boolean isCached, View v) {
        holder.handleClick(model, position, isCached, v);
    }

    final void onDownloadClick(VideoModel model, int position, View v) {
        holder.handleDownloadClick(model, position, v);
    }

    final void startPlayer(VideoModel model) {
        holder.startPlayer(model);
    }

    /**
     * Allows mobile-data play, then runs the action.
     */
    static void runActionOnClick(Runnable action, View v) {
        BigVideoViewHolder.allowMobileDataAndRun(action, v);
    }

    /**
     * Allows mobile-data download, then runs the action.
     */
    static void runSecondaryActionOnClick(Runnable action, View v) {
        BigVideoViewHolder.enableDataAndRun(action, v);
    }
}
