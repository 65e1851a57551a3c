package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Toggle callback bound to one SettingActivity. The new on/off state goes to setWifiOnlyPlay.
 */
final class SettingToggleListener implements
		com.zcw.togglebutton.ToggleButton.OnToggleChanged {
    private final SettingActivity activity ;
    
    private SettingToggleListener(SettingActivity activity ) {
        this.activity = activity ;
    }
    
    public static com.zcw.togglebutton.ToggleButton.OnToggleChanged create(
			SettingActivity activity ) {
        return new SettingToggleListener(activity ) ;
    }
    
    @Override
    public void onToggle(boolean on) { 
		SettingActivity.setWifiOnlyPlay(activity , on) ;
    }
}
