/*
 * Builds the five rows of the settings screen's helper section and carries out each row's action
 * when it is tapped. addItems inflates one item_setting TextView per string resource and gives it
 * a SettingItemClickListener holding the row's text. handleItemClick compares that text with the
 * same resources to choose the action: clean the cache, show or hide the FAQ list, open the
 * questionnaire page, show the rating dialog, or check for an update. Rows are matched by their
 * shown text, so two resources with equal text would both run the first matching branch.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.config.AppConfig;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.FileUtils;
import com.lorvevia.ergedd.util.StorageCleaner;
import com.lorvevia.ergedd.util.UpgradeHelper;
import com.lorvevia.ergedd.view.ChooseDialog;

/**
 * The helper items of the settings screen, one row each; a tap passes the row's text to
 * handleItemClick.
 */
final class SettingHelperItems {
    private final SettingActivity activity;

    SettingHelperItems(SettingActivity activity) {
        this.activity = activity;
    }

    void addItems(LinearLayout frame) {
        int[] names = new int[] { R.string.setting_clean_cache, R.string.setting_faq, R.string.setting_questionnaire,
                R.string.setting_rate, R.string.setting_check_update };
        for (int name : names) {
            String text = activity.getString(name);
            // attachToRoot is false, so inflate returns the row itself and it picks up frame's
            // layout params. With true it would return frame, and the cast to TextView would fail;
            // addView below attaches the row once.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_setting, frame, false);
            row.setText(text);
            row.setOnClickListener(SettingItemClickListener.create(this, text));
            frame.addView(row);
        }
    }

    /**
     * text is compared with the current string values, so a text matching none of the five does
     * nothing.
     */
    void handleItemClick(String text, View view) {
        if (text.equals(activity.getString(R.string.setting_clean_cache))) {
            // The cache folder is emptied; downloads are trimmed only while space is still low.
            FileUtils.delete(activity.getCacheDir());
            // The result picks the toast: true shows the done message, false the low-space one.
            boolean enough = StorageCleaner.trimMoviesCache(activity.getCacheDir(), activity);
            AppHelper.showCenterToast(activity, enough ? R.string.setting_clean_cache_done : R.string.setting_clean_cache_low, Toast.LENGTH_SHORT);
        } else if (text.equals(activity.getString(R.string.setting_faq))) {
            // isShown is true only when the list and all its ancestors are visible, so a list
            // inside a hidden parent is set VISIBLE rather than hidden.
            activity.faqList.setVisibility(activity.faqList.isShown() ? View.GONE : View.VISIBLE);
        } else if (text.equals(activity.getString(R.string.setting_questionnaire))) {
            WebActivity.start(activity, AppConfig.questionnaireUrl);
        } else if (text.equals(activity.getString(R.string.setting_rate))) {
            new ChooseDialog(activity).show();
        } else if (text.equals(activity.getString(R.string.setting_check_update))) {
            UpgradeHelper.checkUpdate(activity, true, activity.getString(R.string.setting_update_source));
        }
    }
}
