/*
 * Builds a two-link handler chain, SplashAdHandler then SettingsHandler, and passes each show call
 * to the head. SplashAdHandler.canShow returns true, so that handler renders.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdDispatcher {
    private AdHandler primary;
    private AdHandler fallback;

    public AdDispatcher() {
        primary = new SplashAdHandler();
        fallback = new SettingsHandler();

        primary.setNext(fallback);
        fallback.setNext(null);
    }

    public void show(View view, ViewGroup container, Context context, AdHandler.AdCallback cb) {
        primary.dispatch(view, container, context, cb);
    }
}
