/*
 * Click listener that passes its captured RelativeLayout and the clicked view to
 * AdManager.removeAdViews.
 */
package com.lorvevia.ergedd.util;

import android.view.View;
import android.widget.RelativeLayout;

final class LayoutClickListener implements View.OnClickListener {
    private final RelativeLayout layout;

    private LayoutClickListener(RelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * The constructor is private, so instances come only from this factory, one new listener per
     * call.
     */
    public static View.OnClickListener create(RelativeLayout layout) {
        return new LayoutClickListener(layout);
    }

    @Override
    public void onClick(View view) {
        AdManager.removeAdViews(layout, view);
    }
}
