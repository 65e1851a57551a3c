/*
 * Long-click listener whose result comes straight from the activity's onTitleLongClick, so that
 * method decides whether the long press is consumed, which stops a normal click from following.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class SettingLongClickListener
	implements android.view.View.OnLongClickListener
{

	@Override
	public boolean onLongClick(View view)
	{
		return activity.onTitleLongClick(view);
	}

	private final SettingActivity activity;

	private SettingLongClickListener(SettingActivity settingActivity)
	{
		activity = settingActivity;
	}

	public static android.view.View.OnLongClickListener create(SettingActivity settingActivity)
	{
		return new SettingLongClickListener(settingActivity);
	}
}
