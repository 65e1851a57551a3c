/*
 * Sends a banner click to PromotionApiListener.onPromotionClicked, which records the click and
 * opens the promotion URL; PromotionApiListener installs it on the banner.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

final class PromotionClickDelegate implements View.OnClickListener {
    private final PromotionApiListener target;

    private PromotionClickDelegate(PromotionApiListener _target) {
        target = _target;
    }

    public static View.OnClickListener create(PromotionApiListener _target) {
        return new PromotionClickDelegate(_target);
    }

    @Override
    public void onClick(View _view) {
        target.onPromotionClicked(_view);
    }

}
