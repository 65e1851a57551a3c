/*
 * Click listener that holds a SettingHelperItems owner and a text value. Each click calls
 * owner.handleItemClick with that text and the view, so one owner method can serve many rows told
 * apart by their text.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class SettingItemClickListener
  implements android.view.View.OnClickListener
{
  private final SettingHelperItems owner;
  private final String text;
  
  private SettingItemClickListener(SettingHelperItems owner, String text)
  {
    this.owner = owner;
    this.text = text;
  }
  
  public static android.view.View.OnClickListener create(SettingHelperItems owner, String text)
  {
    return new SettingItemClickListener(owner, text);
  }
  
  @Override
  public void onClick(View view)
  {
    this.owner.handleItemClick(this.text, view);
  }
}
