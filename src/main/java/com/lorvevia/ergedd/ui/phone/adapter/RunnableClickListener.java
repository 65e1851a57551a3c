/*
 * Wraps a Runnable as a click listener that passes it, with the clicked view, to
 * VideoClickListener.onDialogConfirm; run() is never called here.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoClickListener;

final class RunnableClickListener implements View.OnClickListener {
    private final Runnable action;

    private RunnableClickListener(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new RunnableClickListener(action);
    }

    @Override
    public void onClick(View v) {
        VideoClickListener.onDialogConfirm(action, v);
    }
}
