/*
 * Sends each click on the view it is attached to, with that view, to
 * VideoPlayerActivityV4.toggleList; create() is the only way to get an instance.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

final
class V2ClickListener implements View.OnClickListener {
    private final VideoPlayerActivityV4 activity;

    private V2ClickListener(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(VideoPlayerActivityV4 activity) {
        return new V2ClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        VideoPlayerActivityV4.toggleList(activity, view);
    }
}
