/*
 * Handles clicks on the delete button and picks the confirmation dialog by the time since the last
 * unlock-confirmed delete. The UnlockDialog path goes through DeleteClickDelegate to
 * onDeleteConfirmed, which stamps lastConfirmTime and posts ACTION_DELETE_CONFIRM. The plain
 * dialog posts the same event through DeleteConfirmListener but leaves the stamp alone, so plain
 * confirmations do not extend the two-minute window.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.events.ActionEvent;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.UnlockDialog;

import de.greenrobot.event.EventBus;

class ProfileDeleteListener implements View.OnClickListener {

    final ProfileFragment fragment;
    private long lastConfirmTime;

    ProfileDeleteListener(ProfileFragment _fragment) {
        fragment = _fragment;
        // Zero puts the first click far outside the 120000 ms window, so the first delete always
        // asks for the unlock dialog.
        lastConfirmTime = 0;
    }

    @Override
    public void onClick(View view) {
        // Within two minutes of a parent-confirmed delete, a plain confirmation dialog is enough
        if (System.currentTimeMillis() - lastConfirmTime < 2 * 60 * 1000) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
            builder.setMessage("确认删除选中内容？").setTitle("提醒")
                    .setLayoutId(R.layout.dialog_content).setOkText("是")
                    .setCancelText("否").setOkListener(new DeleteConfirmListener(this))
                    .setCancelListener(null).create(fragment.activity).show();
        } else {
            UnlockDialog unlockDialog = new UnlockDialog(fragment.activity,
                    "确认删除选中内容？", null, DeleteClickDelegate.create(this));
            unlockDialog.show();
        }
    }

    final void onDeleteConfirmed(View _view) {
        lastConfirmTime = System.currentTimeMillis();
        EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CONFIRM", -1, fragment.getCurrentTabType()));
    }
}
