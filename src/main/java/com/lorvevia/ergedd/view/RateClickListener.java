package com.lorvevia.ergedd.view;

import android.content.Context;
import android.view.View;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.util.AppHelper;

/**
 * The rating choice of ChooseDialog: the prompt is not shown again, and the store page of the app
 * (the fixed id UpgradeHelper.openMarket also uses) opens.
 */
final class RateClickListener implements View.OnClickListener {
    private final Context context;

    private RateClickListener(Context context) {
        this.context = context;
    }

    public static View.OnClickListener create(Context context) {
        return new RateClickListener(context);
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance(context).setRated(true);
        AppHelper.openMarket(context, "com.lorvevia.english");
    }
}
