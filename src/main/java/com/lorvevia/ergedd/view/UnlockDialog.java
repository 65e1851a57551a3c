package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents' lock: a title, an optional message and the fruit quiz of UnlockDialog2. Tapping the
 * named fruit among nine runs onUnlocked and closes the dialog; a wrong tap shuffles a new round.
 */
public class UnlockDialog extends ProgressDialog {
    private final String title;
    private final String message;
    private final View.OnClickListener onUnlocked;
    final List<ImageView> animalViews = new ArrayList<>();
    private TextView animalNameView;
    int correctIndex = -1;
    boolean unlocked = false;

    public UnlockDialog(Context context, String title, String message, View.OnClickListener onUnlocked) {
        super(context, R.style.ZZDialogDimEnabled);
        setCanceledOnTouchOutside(false);
        this.title = title;
        this.message = message;
        this.onUnlocked = onUnlocked;
    }

    @Override
    public void show() {
        super.show();
        // As in UnlockDialog2, the views exist only once the content is set after super.show().
        setContentView(R.layout.dialog_unlock);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView messageView = (TextView) findViewById(R.id.dialog_message);
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        animalNameView = (TextView) findViewById(R.id.dialog_animal_name);
        int[] ids = new int[] { R.id.animal_1, R.id.animal_2, R.id.animal_3, R.id.animal_4, R.id.animal_5,
                R.id.animal_6, R.id.animal_7, R.id.animal_8, R.id.animal_9 };
        animalViews.clear();
        UnlockFruitClickListener clickListener = new UnlockFruitClickListener(this);
        for (int id : ids) {
            ImageView img = (ImageView) findViewById(id);
            img.setOnClickListener(clickListener);
            animalViews.add(img);
        }
        setupAnimals();
    }

    /**
     * Shuffles icons and names together, as UnlockDialog2 does, and names one of them.
     */
    void setupAnimals() {
        int[] fruitIcons = new int[] { R.drawable.fruits_01, R.drawable.fruits_02, R.drawable.fruits_03
                , R.drawable.fruits_04, R.drawable.fruits_05, R.drawable.fruits_06, R.drawable.fruits_07
                , R.drawable.fruits_08, R.drawable.fruits_09 };
        String[] fruitNames = new String[] { "菠萝", "草莓", "橙子", "梨子", "胡萝卜", "南瓜", "苹果", "葡萄", "西瓜", };
        for (int i = 0; i < 9; ++i) {
            int swapId = (int) Math.round(Math.random() * 8);
            int remImgId = fruitIcons[swapId];
            fruitIcons[swapId] = fruitIcons[0];
            fruitIcons[0] = remImgId;
            String remName = fruitNames[swapId];
            fruitNames[swapId] = fruitNames[0];
            fruitNames[0] = remName;
        }
        correctIndex = (int) Math.round(Math.random() * 8);
        animalNameView.setText(fruitNames[correctIndex]);
        for (int id = 0; id < 9; ++id) {
            ImageView img = animalViews.get(id);
            img.setImageResource(fruitIcons[id]);
            img.setBackgroundResource(R.color.transparent);
        }
    }

    boolean isAnswer(View v) {
        return animalViews.indexOf(v) == correctIndex;
    }

    /**
     * Runs onUnlocked once: later delayed taps find the dialog closed.
     */
    void unlock(View v) {
        if (isShowing()) {
            dismiss();
            if (onUnlocked != null) {
                onUnlocked.onClick(v);
            }
        }
    }
}
