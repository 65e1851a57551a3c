package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

/**
 * Runs the action after confirmation, first letting the download queue start off WiFi.
 */
final class EnableDataClickListener implements View.OnClickListener {
    private final Runnable action;

    private EnableDataClickListener(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new EnableDataClickListener(action);
    }

    @Override
    public void onClick(View v) {
        BigVideoViewHolder.enableDataAndRun(action, v);
    }
}
