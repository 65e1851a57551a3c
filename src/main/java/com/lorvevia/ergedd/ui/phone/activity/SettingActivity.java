/*
 * onCreate reads AppPreferences into the two toggles and the three value labels. A row tap reaches
 * onSettingClick, which opens showList's dialog. Each dialog item carries its position as its
 * value, and onSettingSelected writes the choice back before showValues relabels the rows. The
 * helper items and FAQ list are built by their own classes into fixed containers. A promotion is
 * requested through the config API, and showPromotion reveals its row and counts a view.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.model.PromotionConfig;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.FaqAdapter;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.LogRecorder;
import com.lorvevia.ergedd.view.ListSelectDialog;
import com.zcw.togglebutton.ToggleButton;

import java.util.Arrays;

/**
 * The parents' settings, opened after the lock: Wi-Fi only play and download (toggles), storage,
 * rest time and player (lists), a promotion, and the helper items (SettingHelperItems). A long
 * click on the title opens the debug console; one on the version starts or ends log capture.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Rest start and end times are written and compared as hour counts multiplied by this.
     */
    private static final long HOUR = AppHelper.MILLIS_PER_HOUR;

    TextView storageValue;
    TextView restValue;
    TextView playerValue;
    TextView promotionView;
    RecyclerView faqList;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showBackButton(true);
        setTitleRes(R.string.setting);
        AppPreferences prefs = AppPreferences.getInstance(this);

        ToggleButton wifiPlay = (ToggleButton) findViewById(R.id.tb_setting_wifi_play);
        // The play toggle is on when mobile data is not allowed, the inverse of the stored flag,
        // matching setWifiOnlyPlay.
        wifiPlay.setToggle(!prefs.isDataFlowAllowed(), false);
        wifiPlay.setOnToggleChanged(SettingToggleListener.create(this));
        ToggleButton wifiDownload = (ToggleButton) findViewById(R.id.tb_setting_wifi_download);
        // The download toggle shows the stored flag directly.
        wifiDownload.setToggle(prefs.isWifiOnlyDownload(), false);
        wifiDownload.setOnToggleChanged(SettingOtherToggleListener.create(this));

        storageValue = (TextView) findViewById(R.id.tv_setting_storage_value);
        restValue = (TextView) findViewById(R.id.tv_setting_rest_value);
        playerValue = (TextView) findViewById(R.id.tv_setting_player_value);
        // The labels are filled here and again after every selection.
        showValues();
        int[] rows = new int[] { R.id.rl_setting_storage, R.id.rl_setting_rest, R.id.rl_setting_player };
        for (int id : rows) {
            // onSettingClick switches on these same row ids, so the two must stay in step.
            findViewById(id).setOnClickListener(SettingClickListener.create(this));
        }
        findViewById(R.id.rl_setting_storage).setOnLongClickListener(SettingStorageLongClickListener.create(this));
        findViewById(R.id.rl_setting_rest).setOnLongClickListener(SettingRestLongClickListener.create(this));
        findViewById(R.id.rl_setting_player).setOnLongClickListener(SettingPlayerLongClickListener.create(this));

        new SettingHelperItems(this).addItems((LinearLayout) findViewById(R.id.ll_setting_items));
        faqList = (RecyclerView) findViewById(R.id.rv_setting_faq);
        faqList.setLayoutManager(new LinearLayoutManager(this));
        faqList.setAdapter(new FaqAdapter(this));

        findViewById(R.id.topbar_title).setOnLongClickListener(SettingLongClickListener.create(this));
        TextView version = (TextView) findViewById(R.id.tv_setting_version);
        version.setText(getString(R.string.setting_version, Device.getAppVersion()));
        version.setOnLongClickListener(SettingLongClickListener2.getInstance());

        promotionView = (TextView) findViewById(R.id.tv_setting_promotion);
        // The promotion row keeps its layout visibility until showPromotion reveals it.
        RetrofitAdapter.getInstance().create(ConfigAPI.class).cachePromotion().enqueue(new SettingPromotionListener(this));
    }

    void showValues() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        storageValue.setText(prefs.isSdCardStorageEnabled() ? R.string.setting_storage_sd_card : R.string.setting_storage_phone);
        if (!prefs.isRestTimeEnabled()) {
            restValue.setText(R.string.setting_rest_off);
        } else {
            // Any enabled start other than exactly 21 * HOUR shows the 22 label.
            restValue.setText(prefs.getRestStartTime() == 21 * HOUR ? R.string.setting_rest_21 : R.string.setting_rest_22);
        }
        playerValue.setText(prefs.isOriginalPlayerPreferred() ? R.string.setting_player_original : R.string.setting_player_default);
    }

    void showPromotion(PromotionConfig config) {
        promotionView.setText(config.getTitle());
        promotionView.setVisibility(View.VISIBLE);
        promotionView.setOnClickListener(PromotionClickListener.create(this, config));
        // Each time it is shown, one "promotion.view" event is counted, with the title as label
        // and value 1.
        AnalyticsTracker.trackEventWithValue("pv", "promotion.view", config.getTitle(), 1L);
    }

    /**
     * Ids other than the three rows are ignored.
     */
    public void onSettingClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_storage:
                showList(R.string.setting_storage, "storage", R.string.setting_storage_phone, R.string.setting_storage_sd_card);
                break;
            case R.id.rl_setting_rest:
                showList(R.string.setting_rest_time, "rest", R.string.setting_rest_off, R.string.setting_rest_21, R.string.setting_rest_22);
                break;
            case R.id.rl_setting_player:
                showList(R.string.setting_player, "player", R.string.setting_player_default, R.string.setting_player_original);
                break;
            default:
                break;
        }
    }

    /**
     * The value passed back is the position of the chosen item.
     */
    private void showList(int titleId, String key, int... itemIds) {
        // Example: for "rest" the items are off, 21 and 22, with values "0", "1" and "2".
        String[] items = new String[itemIds.length];
        String[] values = new String[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = getString(itemIds[i]);
            values[i] = String.valueOf(i);
        }
        new ListSelectDialog(this, getString(titleId), Arrays.asList(items), Arrays.asList(values),
                SettingSelectListener.create(this, key)).show();
    }

    void onSettingSelected(String key, int position) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        // Positions follow the item order given to showList: storage 1 is the SD card, and player
        // 1 is the original player.
        if ("storage".equals(key)) {
            prefs.setSdCardStorageEnabled(position == 1);
        } else if ("rest".equals(key)) {
            // Example: position 2 turns rest time on from 22 * HOUR to 7 * HOUR; position 0 turns
            // it off, still passing 22 and 7.
            prefs.setRestTime(position > 0, (position == 1 ? 21 : 22) * HOUR, 7 * HOUR);
        } else if ("player".equals(key)) {
            prefs.setOriginalPlayerPreferred(position == 1);
        }
        // Relabels the rows so the dialog's choice shows at once.
        showValues();
    }

    /**
     * Opens the debug console.
     */
    boolean onTitleLongClick(View view) {
        ConsoleActivity.start(this);
        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    /**
     * Starts log capture, or ends it and offers the log by mail.
     */
    static boolean onVersionLongClick(View view) {
        // Each long click flips the recorder's own state, so repeated long clicks alternate start
        // and stop.
        if (LogRecorder.isCapturing()) {
            LogRecorder.stopCapture();
        } else {
            LogRecorder.startCapture();
        }
        return true;
    }

    /**
     * Same flow as the promotion banner of ProfileFragment: the click is stored, then the page opens.
     */
    static void onPromotionClick(SettingActivity activity, PromotionConfig config, View view) {
        // Stored through the application's preferences under a key built from the URL, so each
        // promotion URL records its own click.
        AppPreferences.getInstance(AppInfo.getApplication()).putString("click:" + config.getUrl(), "1");
        AnalyticsTracker.trackEventWithValue("pv", "promotion.click", config.getTitle(), 1L);
        AppHelper.disableViewShort(view);
        WebActivity.start(activity, config.getUrl());
    }

    /**
     * Wi-Fi only play: on means no mobile data.
     */
    static void setWifiOnlyPlay(SettingActivity activity, boolean on) {
        // Example: turning Wi-Fi only play on stores that mobile data is not allowed.
        AppPreferences.getInstance(activity).setDataFlowAllowed(!on);
    }

    static void setWifiOnlyDownload(SettingActivity activity, boolean on) {
        // Unlike the play toggle, the download toggle stores its state unchanged.
        AppPreferences.getInstance(activity).setWifiOnlyDownload(on);
    }

    /**
     * A long click on a list row opens its list, as a tap does.
     */
    static boolean onStorageLongClick(SettingActivity activity, View view) {
        // Passing the long-clicked row on lets onSettingClick pick the list by the row's id;
        // returning true consumes the long click.
        activity.onSettingClick(view);
        return true;
    }

    static boolean onRestLongClick(SettingActivity activity, View view) {
        activity.onSettingClick(view);
        return true;
    }

    static boolean onPlayerLongClick(SettingActivity activity, View view) {
        activity.onSettingClick(view);
        return true;
    }
}
