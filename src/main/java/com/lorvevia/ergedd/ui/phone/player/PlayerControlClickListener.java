package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Sends clicks on any view to one VideoPlayerActivityV4 handler, passing the view along.
 */
final
class PlayerControlClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV4 activity;

    private PlayerControlClickListener(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoPlayerActivityV4 activity) {
        return new PlayerControlClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivityV4.access$12700(activity, view);
    }
}
