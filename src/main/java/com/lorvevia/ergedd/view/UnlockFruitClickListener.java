package com.lorvevia.ergedd.view;

import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.SoundPlayer;

/**
 * The fruit taps of UnlockDialog. A tap marks the fruit green or red at once; after 700 ms (right)
 * or 500 ms (wrong) handleDelayedClick, through UnlockClickRunnable, unlocks or shuffles a new
 * round.
 */
final class UnlockFruitClickListener implements View.OnClickListener {
    private final UnlockDialog dialog;

    UnlockFruitClickListener(UnlockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isAnswer(v)) {
            dialog.unlocked = true;
            v.setBackgroundResource(R.drawable.animal_selection_green);
            v.postDelayed(UnlockClickRunnable.create(this, v), 700);
        } else {
            v.setBackgroundResource(R.drawable.animal_selection_red);
            SoundPlayer.play(R.raw.help);
            v.postDelayed(UnlockClickRunnable.create(this, v), 500);
        }
    }

    void handleDelayedClick(View v) {
        if (dialog.unlocked) {
            dialog.unlock(v);
        } else if (dialog.isShowing()) {
            dialog.setupAnimals();
        }
    }
}
