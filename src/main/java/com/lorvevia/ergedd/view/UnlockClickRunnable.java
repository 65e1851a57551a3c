package com.lorvevia.ergedd.view;

import android.view.View;

final class UnlockClickRunnable implements Runnable {
    private final UnlockDialog$1 dialog;
    private final View view;

    private UnlockClickRunnable(UnlockDialog$1 dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public static Runnable create(UnlockDialog$1 dialog, View view) {
        return new UnlockClickRunnable(dialog, view);
    }

    @Override
    public void run() {
        this.dialog.handleDelayedClick(this.view);
    }
}
