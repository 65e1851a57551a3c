/*
 * Click listener that forwards the captured Madhouse object and the clicked view to
 * DspBannerListener.onDspClick.
 */
package com.lorvevia.ergedd.util;

import android.view.View;

import com.lorvevia.ergedd.model.Madhouse;

final class MadhouseClickListener implements View.OnClickListener {
    private final Madhouse madhouse;

    private MadhouseClickListener(Madhouse madhouse) {
        this.madhouse = madhouse;
    }

    /**
     * Factory for the private constructor; each call returns a new listener bound to the given
     * object.
     */
    public static View.OnClickListener create(Madhouse madhouse) {
        return new MadhouseClickListener(madhouse);
    }

    @Override
    public void onClick(View view) {
        DspBannerListener.onDspClick(madhouse, view);
    }
}
