/*
 * Confirm listener for the parental unlock dialog shown before playback. On tap it allows mobile
 * data for the player, then runs the stored action.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private final Runnable action;

    private PlayClickListener(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new PlayClickListener(action);
    }

    @Override
    public void onClick(View v) {
        BigVideoViewHolder.allowMobileDataAndRun(action, v);
    }
}
