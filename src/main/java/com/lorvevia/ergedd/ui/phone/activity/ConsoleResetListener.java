/*
 * Passes clicks on the console's reset button to the ConsoleActivity it was made for, which clears
 * the groups and rebuilds its switches.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

/**
 * The reset button of ConsoleActivity.
 */
final class ConsoleResetListener implements View.OnClickListener {
    private final ConsoleActivity activity;

    private ConsoleResetListener(ConsoleActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ConsoleActivity activity) {
        return new ConsoleResetListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onResetClick(view);
    }
}
