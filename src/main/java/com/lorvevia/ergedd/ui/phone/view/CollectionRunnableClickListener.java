/*
 * Wraps a Runnable so that each click passes it, with the clicked view, to
 * VideoCollectionItemView.runActionOnClick, which decides whether and when it runs.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.view.View;

final class CollectionRunnableClickListener implements View.OnClickListener {
    private final Runnable action;

    private CollectionRunnableClickListener(Runnable action) {
        this.action = action;
    }

    public static View.OnClickListener create(Runnable action) {
        return new CollectionRunnableClickListener(action);
    }

    @Override
    public void onClick(View view) {
        VideoCollectionItemView.runActionOnClick(this.action, view);
    }
}
