package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to VideoPlayerActivityV4.toggleControls on the
 * activity given at creation.
 */
final class PlayerOverlayClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV4 activity;

    private PlayerOverlayClickListener(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(VideoPlayerActivityV4 activity) {
        return new PlayerOverlayClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivityV4.toggleControls(this.activity, view);
    }
}
