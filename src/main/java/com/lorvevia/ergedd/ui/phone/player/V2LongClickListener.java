package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

/**
 * Sends long clicks to the activity; the returned boolean tells Android whether the long click was
 * consumed.
 */
final
class V2LongClickListener implements View.OnLongClickListener {
    private final VideoPlayerActivityV2 activity;

    private V2LongClickListener(VideoPlayerActivityV2 activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(VideoPlayerActivityV2 activity) {
        return new V2LongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View view) {
        return VideoPlayerActivityV2.access$12300(activity, view);
    }
}
