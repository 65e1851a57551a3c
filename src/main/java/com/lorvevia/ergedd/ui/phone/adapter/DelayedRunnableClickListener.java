package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.ui.phone.adapter.viewholder.DownloadClickListener;

/**
 * Passes the Runnable and the clicked view to DownloadClickListener.onNetworkConfirm.
 */
final class DelayedRunnableClickListener implements View.OnClickListener {
    private final Runnable action;

    private DelayedRunnableClickListener(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new DelayedRunnableClickListener(action);
    }

    @Override
    public void onClick(View v) {
        DownloadClickListener.onNetworkConfirm(action, v);
    }
}
