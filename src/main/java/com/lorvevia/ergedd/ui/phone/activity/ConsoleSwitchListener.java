package com.lorvevia.ergedd.ui.phone.activity;

import android.widget.CompoundButton;

final class ConsoleSwitchListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each instance passes its fixed text to the static handler along with the switch and its
		// new state.
		ConsoleActivity.onSwitchChanged(text, buttonView, isChecked);
	}

	private final String text;

	private ConsoleSwitchListener(String value)
	{
		text = value;
	}

	public static android.widget.CompoundButton.OnCheckedChangeListener create(String value)
	{
		return new ConsoleSwitchListener(value);
	}
}
