/*
 * Shows a settings dialog that asks the user to tap, among nine fruit pictures, the one named in a
 * text view. A correct tap marks the picture green. After 700 ms it calls okListener and
 * toggleListener and closes. A wrong tap marks it red, plays a sound, and after 500 ms shuffles
 * the pictures and picks a new target. show logs a screen view, and each tap logs a success or
 * failure event under settingKey. An optional toggle switch reflects the locked flag.
 */
package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.SoundPlayer;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class UnlockDialog2 extends ProgressDialog {
    private TextView animalNameView;
    private View.OnClickListener okListener = null;
    /**
     * The starting state of the switch. Each tap on the switch flips it, whenever a toggleListener
     * was given.
     */
    private boolean locked = false;
    private ToggleButton switchButton;
    private View.OnClickListener toggleListener = null;
    private List<ImageView> animalViews = new ArrayList<>();
    /**
     * Any layout used must contain animal_1 through animal_9 and dialog_animal_name, which
     * setupAnimals uses without null checks.
     */
    private int layoutId = R.layout.dialog_parent_setting;
    /**
     * Used as the analytics screen name and event category.
     */
    private String settingKey = "setting.lock";
    private String eventSource = "unknown";

    public UnlockDialog2(Context context, View.OnClickListener okListener){
        super(context, R.style.ZZDialogDimEnabled);
        // With this constructor, a touch outside does not cancel the dialog. The five-argument
        // constructor turns it back on.
        setCanceledOnTouchOutside(false);
        this.okListener = okListener;
    }

    public UnlockDialog2(Context context, int layoutId, View.OnClickListener okListener, boolean locked, View.OnClickListener toggleListener) {
        this(context, okListener);
        this.layoutId = layoutId;
        this.locked = locked;
        setCanceledOnTouchOutside(true);
        this.toggleListener = toggleListener;
    }

    @Override
    public void show() {
        super.show();
        AnalyticsTracker.trackScreen(settingKey);
        AnalyticsTracker.trackEventWithValue(settingKey, "view", eventSource, 1L);
        // Each show sets fresh content, so every view reference below is looked up again.
        setContentView(layoutId);

        // A dialog shown again holds the views of this content only.
        animalViews.clear();
        animalViews.add((ImageView) findViewById(R.id.animal_1));
        animalViews.add((ImageView) findViewById(R.id.animal_2));
        animalViews.add((ImageView) findViewById(R.id.animal_3));
        animalViews.add((ImageView) findViewById(R.id.animal_4));
        animalViews.add((ImageView) findViewById(R.id.animal_5));
        animalViews.add((ImageView) findViewById(R.id.animal_6));
        animalViews.add((ImageView) findViewById(R.id.animal_7));
        animalViews.add((ImageView) findViewById(R.id.animal_8));
        animalViews.add((ImageView) findViewById(R.id.animal_9));

        switchButton = (ToggleButton) findViewById(R.id.wifi_switch);

        // wifi_switch may be missing from the layout, so every use of switchButton is
        // null-checked.
        if ( switchButton != null ) {
            switchButton.setToggle(locked, true);
        }

        animalNameView = (TextView) findViewById(R.id.dialog_animal_name);

        // The picture grid is set up only if super.show left the dialog showing.
        if ( this.isShowing() ) {
            setupAnimals();
        }
    }

    /**
     * Runs once on each show, and again 500 ms after each wrong tap. Each run reshuffles the
     * pictures, picks a new target and replaces every click listener.
     */
    private void setupAnimals() {
        int[] fruitIcons = new int[] { R.drawable.fruits_01, R.drawable.fruits_02, R.drawable.fruits_03
                , R.drawable.fruits_04, R.drawable.fruits_05, R.drawable.fruits_06, R.drawable.fruits_07
                , R.drawable.fruits_08, R.drawable.fruits_09 };
        String[] fruitNames = new String[] { "菠萝", "草莓", "橙子", "梨子", "胡萝卜", "南瓜", "苹果", "葡萄", "西瓜", };

        // Shuffle icons and names together so they stay paired
        for(int i=0; i<9; ++i) {
            // Rounding random*8 gives 0 to 8, always a valid index. The end values come up half as
            // often: 0 for values below 0.0625, 8 from 0.9375 upward, and each inner index for a
            // band 0.125 wide. Each step swaps slot 0 with the chosen slot.
            int swapId = (int) Math.round(Math.random() * 8);
            int remImgId = fruitIcons[swapId];
            fruitIcons[swapId] = fruitIcons[0];
            fruitIcons[0] = remImgId;

            String remName = fruitNames[swapId];
            fruitNames[swapId] = fruitNames[0];
            fruitNames[0] = remName;
        }

        // The target is drawn from the same 0 to 8 range, so it always names one of the nine
        // pictures shown.
        final int correctIndex = (int) Math.round(Math.random() * 8);
        animalNameView.setText(fruitNames[correctIndex]);

        for(int id = 0; id<9; ++id) {
            ImageView img = animalViews.get(id);
            img.setImageResource(fruitIcons[id]);
            // Clears any green or red mark left from the previous round.
            img.setBackgroundResource(R.color.transparent);

            final int position = id;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( correctIndex == position) {
                        // The 700 ms delay keeps the green mark visible before closing. okListener
                        // receives a null view, and toggleListener receives switchButton, which
                        // may be null. Only the first task of several taps runs them, while the
                        // dialog still shows.
                        img.setBackgroundResource(R.drawable.animal_selection_green);
                        img.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( !UnlockDialog2.this.isShowing() ) {
                                    return;
                                }
                                if ( okListener != null ) {
                                    okListener.onClick(null);
                                }
                                if ( toggleListener != null ) {
                                    toggleListener.onClick(switchButton);
                                }
                                UnlockDialog2.this.dismiss();
                            }
                        }, 700 );
                        AnalyticsTracker.trackEvent(settingKey, "unlock.success");
                    } else {
                        // The 500 ms gives the red mark time to show before the grid is
                        // reshuffled. No reshuffle happens if the dialog has closed meanwhile.
                        img.setBackgroundResource(R.drawable.animal_selection_red);
                        SoundPlayer.play(R.raw.help);
                        img.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( UnlockDialog2.this.isShowing() ) {
                                    UnlockDialog2.this.setupAnimals();
                                }
                            }
                        }, 500 );
                        AnalyticsTracker.trackEvent(settingKey, "unlock.fail");
                    }
                }
            });
        }

        if ( switchButton != null ) {
            // The switch gets a click handler only when a toggleListener was given. The handler
            // only flips the switch and locked. toggleListener itself runs only after a correct
            // tap.
            if (this.toggleListener != null) {
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch turns on when the state was unlocked, and then locked is set
                        // to true, so the flag matches what the switch shows.
                        if ( !locked ) {
                            switchButton.toggleOn();
                        } else {
                            switchButton.toggleOff();
                        }
                        locked = !locked;
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing, as happens when a delayed
        // task finds the dialog already closed.
        if ( isShowing() ) {
            super.dismiss();
        }
    }
}
