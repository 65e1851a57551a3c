package com.lorvevia.ergedd.ui.phone.activity;

import com.lorvevia.ergedd.util.AppHelper;

/**
 * Runs the main screen's server requests when the last refresh is old enough, and marks the time.
 */
final class EMainRefresher {
    private final EMainActivity activity;

    EMainRefresher(EMainActivity activity) {
        this.activity = activity;
    }

    void refresh() {
        if (AppHelper.isRefreshDue(activity)) {
            AppHelper.markRefreshTime(activity);
            activity.getWindow().getDecorView().post(EMainStartRunnable.create(activity));
        }
    }
}
