package com.lorvevia.ergedd.ui.phone.activity;

import android.widget.CompoundButton;

final class ConsoleSwitchListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each instance passes its fixed key to the static handler along with the switch and its
		// new state.
		ConsoleActivity.onSwitchChanged(key, buttonView, isChecked);
	}

	private final String key;

	private ConsoleSwitchListener(String value)
	{
		key = value;
	}

	public static android.widget.CompoundButton.OnCheckedChangeListener create(String value)
	{
		return new ConsoleSwitchListener(value);
	}
}
