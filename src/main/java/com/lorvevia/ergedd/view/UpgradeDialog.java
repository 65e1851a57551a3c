/*
 * Holds a message and an upgrade listener set through its setters, and on show builds a new
 * MessageDialog titled and labelled from the activity's upgrade strings. The setters must be
 * called before show, because show reads the fields as they stand at that moment.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.view.View;

import com.lorvevia.ergedd.R;

/**
 * The in-app upgrade prompt: a MessageDialog whose confirm button runs the upgrade listener.
 */
public class UpgradeDialog {
    private final Activity activity;
    private String message = null;
    private View.OnClickListener upgradeListener = null;

    public UpgradeDialog(Activity activity) {
        this.activity = activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnUpgradeClickListener(View.OnClickListener listener) {
        this.upgradeListener = listener;
    }

    public void show() {
        // Each call builds a fresh dialog, and the cancel action is passed as null.
        new MessageDialog(activity, activity.getString(R.string.upgrade_dialog_title), message,
                activity.getString(R.string.upgrade_dialog_ok), activity.getString(R.string.upgrade_dialog_cancel),
                R.layout.dialog_content, upgradeListener, null).show();
    }
}
