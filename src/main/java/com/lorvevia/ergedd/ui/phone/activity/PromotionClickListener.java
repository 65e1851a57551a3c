/*
 * Click listener that pairs a SettingActivity with one PromotionConfig and forwards each click,
 * with the clicked view, to SettingActivity.onPromotionClick, so each promotion entry needs its
 * own instance.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

import com.lorvevia.ergedd.model.PromotionConfig;

final class PromotionClickListener
  implements View.OnClickListener
{
  private final SettingActivity activity;
  /**
   * Fixed per listener; every click on this listener reports the same config.
   */
  private final PromotionConfig config;
  
  private PromotionClickListener(SettingActivity settingActivity, PromotionConfig promotionConfig)
  {
    this.activity = settingActivity;
    this.config = promotionConfig;
  }
  
  public static View.OnClickListener create(SettingActivity settingActivity, PromotionConfig promotionConfig)
  {
    return new PromotionClickListener(settingActivity, promotionConfig);
  }
  
  @Override
  public void onClick(View view)
  {
    SettingActivity.onPromotionClick(this.activity, this.config, view);
  }
}
