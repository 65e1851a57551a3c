package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Sends clicks on any view to one activity handler, passing the view so that handler can tell the
 * sources apart.
 */
final
class V2ClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV2 activity;

    private V2ClickListener(VideoPlayerActivityV2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoPlayerActivityV2 activity) {
        return new V2ClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivityV2.access$12700(activity, view);
    }
}
