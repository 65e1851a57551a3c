package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Sends clicks on any view to one VideoPlayerActivityV4 handler, passing the view along:
 * create() to onControlClick, createForListButton() to toggleList.
 */
final
class PlayerControlClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV4 activity;
    private final boolean forListButton;

    private PlayerControlClickListener(VideoPlayerActivityV4 activity, boolean forListButton) {
        this.activity = activity;
        this.forListButton = forListButton;
    }

    public static View.OnClickListener create(VideoPlayerActivityV4 activity) {
        return new PlayerControlClickListener(activity, false);
    }

    /**
     * The constructor is private, so instances come only from these factories.
     */
    public static View.OnClickListener createForListButton(VideoPlayerActivityV4 activity) {
        return new PlayerControlClickListener(activity, true);
    }

    @Override
    public void onClick(View view) {
        if (forListButton) {
            VideoPlayerActivityV4.toggleList(this.activity, view);
            return;
        }
        VideoPlayerActivityV4.onControlClick(activity, view);
    }
}
