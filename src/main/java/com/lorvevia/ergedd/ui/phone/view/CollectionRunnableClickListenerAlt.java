/*
 * Wraps a Runnable so that each click passes it, with the clicked view, to
 * VideoCollectionItemView.runSecondaryActionOnClick, which decides whether and when it runs.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;

final class CollectionRunnableClickListenerAlt implements View.OnClickListener {
    private final Runnable action;

    private CollectionRunnableClickListenerAlt(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new CollectionRunnableClickListenerAlt(action);
    }

    @Override
    public void onClick(View view) {
        VideoCollectionItemView.runSecondaryActionOnClick(this.action, view);
    }
}
