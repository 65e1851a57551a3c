package com.lorvevia.ergedd.ui.phone.adapter.listener;

import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * Takes a registered subscriber off the event bus when a list leaves its window (its screen is
 * closed), and puts it back if the same list is shown again. The bus holds its subscribers
 * strongly, so their finalize never runs while they are registered.
 */
public final class BusRegistration implements View.OnAttachStateChangeListener {
    private final Object subscriber;
    private boolean released;

    public BusRegistration(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (released) {
            released = false;
            EventBus.getDefault().register(subscriber);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            released = true;
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
