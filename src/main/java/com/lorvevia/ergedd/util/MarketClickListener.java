/*
 * Click listener for the OK button of the update notice dialog: it holds the activity and forwards
 * each click to UpgradeHelper.openMarket.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.view.View;

final class MarketClickListener implements View.OnClickListener {
    private final Activity activity;


    private MarketClickListener(Activity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(Activity activity) {
        return new MarketClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        UpgradeHelper.openMarket(activity, v);
    }
}
