package com.lorvevia.ergedd.ui.phone.activity;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.model.PromotionConfig;

/**
 * The first promotion, if any, is shown in the settings; a failure leaves the row hidden.
 */
class SettingPromotionListener extends BaseApiListener<PromotionConfig[]> {
    private final SettingActivity activity;

    SettingPromotionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onApiSuccess(PromotionConfig[] result) {
        if (result != null && result.length > 0 && !activity.isFinishing()) {
            activity.showPromotion(result[0]);
        }
    }

    @Override
    protected void onApiFailure(ApiErrorMessage error) {
    }
}
