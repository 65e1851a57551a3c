/*
 * Lists every key of the two arrays as a switch whose state comes from the group AbTestManager
 * reports now. Keys in GROUP_A_KEYS map to "A" or "B", and keys in NEW_GROUP_KEYS map to "new" or
 * "original". addSwitches rebuilds the whole column each time, both at creation and after a reset.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.util.AbTestManager;

/**
 * Debug console: one switch per A/B test key of AbTestManager. A switch saves the local group,
 * which wins over the server's; the reset button clears the groups.
 */
public class ConsoleActivity extends BaseActivity {
    /**
     * Keys read with isInGroupA or isInGroup: on is group A, off group B.
     */
    private static final String[] GROUP_A_KEYS = new String[] { AbTestManager.audioEffectTest, AbTestManager.eQqTest,
            AbTestManager.englishEQqTest, AbTestManager.dspSplashTest, AbTestManager.englishDspSplashTest,
            AbTestManager.exitWithAudioTest, AbTestManager.bannerAdCloseTest, AbTestManager.noAdTest,
            AbTestManager.multiplyTest, AbTestManager.cacheAlbumOrderTest, AbTestManager.multiplyDefaultPlayerTest,
            AbTestManager.nativeAdTest };
    /**
     * Keys read with getGroup: on is "new", off "original".
     */
    private static final String[] NEW_GROUP_KEYS = new String[] { AbTestManager.homeItemTest, AbTestManager.bannerTest,
            AbTestManager.homeRecommendedAlbumTest, AbTestManager.albumCategoryTest, AbTestManager.albumVideosTest };

    /**
     * The container the switches live in; emptied and refilled on every rebuild.
     */
    private LinearLayout switchFrame;

    public static void start(Context context) {
        Intent intent = new Intent(context, ConsoleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);
        showBackButton(true);
        setTitleRes(R.string.console_title);
        switchFrame = (LinearLayout) findViewById(R.id.ll_console_switches);
        findViewById(R.id.btn_console_reset).setOnClickListener(ConsoleResetListener.create(this));
        addSwitches();
    }

    /**
     * Rebuilding after clearGroups makes the switches show the groups that hold after the reset,
     * not the choices made before it.
     */
    void onResetClick(View view) {
        AbTestManager.getInstance().clearGroups();
        addSwitches();
    }

    private void addSwitches() {
        // Without this, a rebuild after a reset would add a second set of switches below the
        // first.
        switchFrame.removeAllViews();
        AbTestManager manager = AbTestManager.getInstance();
        for (String key : GROUP_A_KEYS) {
            // addSwitch sets the checked state before the listener is attached, so building the
            // column saves no group; only a later toggle does.
            Switch view = addSwitch(key, manager.isInGroupA(key));
            view.setOnCheckedChangeListener(ConsoleSwitchListener.create(key));
        }
        for (String key : NEW_GROUP_KEYS) {
            // Only a group equal to "new" shows as on; "original", any other value or no group
            // shows as off.
            Switch view = addSwitch(key, "new".equals(manager.getGroup(key)));
            view.setOnCheckedChangeListener(ConsoleDualCheckedListener.create(key, "new"));
        }
    }

    private Switch addSwitch(String key, boolean checked) {
        Switch view = new Switch(this);
        view.setText(key);
        view.setTag(key);
        view.setChecked(checked);
        switchFrame.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return view;
    }

    static void onSwitchChanged(String key, CompoundButton button, boolean isChecked) {
        // On saves "A" and off saves "B", the same split that isInGroupA reads when addSwitches
        // rebuilds.
        AbTestManager.getInstance().saveGroup(key, isChecked ? "A" : "B");
    }

    /**
     * On saves tag as the group, off the "original" group.
     */
    static void onDualSwitchChanged(String key, String tag, CompoundButton button, boolean isChecked) {
        // With "new" as the tag, these are the two values addSwitches tests, so the switch keeps
        // its state across a rebuild.
        AbTestManager.getInstance().saveGroup(key, isChecked ? tag : "original");
    }
}
