package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.SoundPlayer;

/**
 * A tap on one of the main screen's tabs: plays the tap sound, then switches to that tab.
 */
final class EMainTabClickListener implements View.OnClickListener {
    private final EMainActivity activity;
    private final int index;

    EMainTabClickListener(EMainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.play(R.raw.action);
        v.post(EMainTaskRunnable.create(this));
    }

    void runTask() {
        activity.selectTab(index);
    }
}
