package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Sends clicks on any view to one VideoPlayerActivityV4 handler, passing the view along:
 * create() to access$12700, createAlt() to access$12500.
 */
final
class PlayerControlClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV4 activity;
    private final boolean alt;

    private PlayerControlClickListener(VideoPlayerActivityV4 activity, boolean alt) {
        this.activity = activity;
        this.alt = alt;
    }

    public static View.OnClickListener create(VideoPlayerActivityV4 activity) {
        return new PlayerControlClickListener(activity, false);
    }

    /**
     * The constructor is private, so instances come only from these factories.
     */
    public static View.OnClickListener createAlt(VideoPlayerActivityV4 activity) {
        return new PlayerControlClickListener(activity, true);
    }

    @Override
    public void onClick(View view) {
        if (alt) {
            VideoPlayerActivityV4.access$12500(this.activity, view);
            return;
        }
        VideoPlayerActivityV4.access$12700(activity, view);
    }
}
