/*
 * Forwards long clicks, with the clicked view, to VideoPlayerActivityV4.toggleSoundOnly and
 * returns its answer as the consumed flag.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.view.View;

final
class V2LongClickListener implements View.OnLongClickListener {
    private final VideoPlayerActivityV4 activity;

    private V2LongClickListener(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(VideoPlayerActivityV4 activity) {
        return new V2LongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View view) {
        return VideoPlayerActivityV4.toggleSoundOnly(activity, view);
    }
}
