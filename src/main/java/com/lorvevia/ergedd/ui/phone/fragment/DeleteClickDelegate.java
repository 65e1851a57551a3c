/*
 * Turns a click into ProfileDeleteListener.onDeleteConfirmed, which records the confirm time and
 * posts the delete event; ProfileDeleteListener hands it to UnlockDialog.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

final class DeleteClickDelegate implements View.OnClickListener {
    private final ProfileDeleteListener listener;

    private DeleteClickDelegate(ProfileDeleteListener _listener) {
        listener = _listener;
    }

    @Override
    public void onClick(View _view) {
        listener.onDeleteConfirmed(_view);
    }

    public static View.OnClickListener create(ProfileDeleteListener _listener) {
        return new DeleteClickDelegate(_listener);
    }

}
