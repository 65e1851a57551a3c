/*
 * Checked-change listener that carries a fixed key and tag and forwards every toggle, with the
 * button and its new state, to ConsoleActivity.onDualSwitchChanged; create is the only way to
 * build one.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.widget.CompoundButton;

final class ConsoleDualCheckedListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		ConsoleActivity.onDualSwitchChanged(key, tag, buttonView, isChecked);
	}

	/**
	 * Both values are set once at creation and passed unchanged on each call.
	 */
	private final String key;
	private final String tag;

	private ConsoleDualCheckedListener(String keyValue, String tagValue)
	{
		key = keyValue;
		tag = tagValue;
	}

	public static android.widget.CompoundButton.OnCheckedChangeListener create(String keyValue, String tagValue)
	{
		return new ConsoleDualCheckedListener(keyValue, tagValue);
	}
}
