/*
 * Long-click listener that returns SettingActivity.onPlayerLongClick for the stored activity and
 * the view, so that method decides whether the long press is consumed.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class SettingPlayerLongClickListener
  implements View.OnLongClickListener
{
  private final SettingActivity activity;
  
  private SettingPlayerLongClickListener(SettingActivity settingActivity)
  {
    this.activity = settingActivity;
  }
  
  public static View.OnLongClickListener create(SettingActivity settingActivity)
  {
    return new SettingPlayerLongClickListener(settingActivity);
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    return SettingActivity.onPlayerLongClick(this.activity, view);
  }
}
