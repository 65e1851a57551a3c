/*
 * Click listener for the upgrade button of the in-app upgrade dialog. It carries the activity and
 * the download URL from the update response and hands each click to UpgradeHelper.onUpgradeClick,
 * which downloads the app. Its private constructor leaves create() as the only way to make one.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.view.View;

final class UpgradeClickListener implements View.OnClickListener {
    private final Activity activity;

    private final String upgradeUrl;

    private UpgradeClickListener(Activity activity, String upgradeUrl) {
        this.activity = activity;
        this.upgradeUrl = upgradeUrl;
    }

    public static View.OnClickListener create(Activity activity, String upgradeUrl) {
        return new UpgradeClickListener(activity, upgradeUrl);
    }

    @Override
    public void onClick(View v) {
        UpgradeHelper.onUpgradeClick(activity, upgradeUrl, v);
    }
}
