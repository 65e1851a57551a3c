package com.lorvevia.ergedd.ui.phone.activity;

import com.lorvevia.ergedd.view.ListSelectDialog;

/**
 * The choice made in one of the settings lists, named by key, goes to onSettingSelected.
 */
final class SettingSelectListener implements ListSelectDialog.ItemSelectListener {
    private final SettingActivity activity;
    private final String key;

    private SettingSelectListener(SettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public static ListSelectDialog.ItemSelectListener create(SettingActivity activity, String key) {
        return new SettingSelectListener(activity, key);
    }

    @Override
    public void onItemSelected(int position, String value) {
        activity.onSettingSelected(key, position);
    }
}
