/*
 * Captures a listener and a view at creation. Each time it runs, it calls the listener's
 * handleDelayedClick with that view. create is the only way to build one.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

final class UnlockClickRunnable implements Runnable {
    private final UnlockFruitClickListener listener;
    private final View view;

    private UnlockClickRunnable(UnlockFruitClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    public static Runnable create(UnlockFruitClickListener listener, View view) {
        return new UnlockClickRunnable(listener, view);
    }

    @Override
    public void run() {
        this.listener.handleDelayedClick(this.view);
    }
}
