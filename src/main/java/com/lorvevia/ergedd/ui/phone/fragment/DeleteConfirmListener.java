/*
 * Confirm action of the plain delete dialog: posts ACTION_DELETE_CONFIRM with count -1 for the
 * current tab, without touching ProfileDeleteListener's confirm time.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import com.lorvevia.ergedd.events.ActionEvent;

import de.greenrobot.event.EventBus;

class DeleteConfirmListener implements View.OnClickListener {

    final ProfileDeleteListener deleteListener;

    DeleteConfirmListener(ProfileDeleteListener _deleteListener) {
        deleteListener = _deleteListener;
    }

    @Override
    public void onClick(View _view) {
        EventBus.getDefault().post(new ActionEvent("ACTION_DELETE_CONFIRM", -1, deleteListener.fragment.getCurrentTabType()));
    }
}
