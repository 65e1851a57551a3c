/*
 * Toggle callback holding one SettingActivity; each on/off change goes to the static
 * setWifiOnlyDownload together with that activity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Separate from SettingToggleListener so that this toggle reaches setWifiOnlyDownload, not setWifiOnlyPlay.
 */
final class SettingOtherToggleListener implements
		com.zcw.togglebutton.ToggleButton.OnToggleChanged {
    private final SettingActivity activity ;
    
    private SettingOtherToggleListener(SettingActivity activity ) {
        this.activity = activity ;
    }
    
    /**
     * Returns a fresh listener per call; the activity reference lives as long as the listener
     * does.
     */
    public static com.zcw.togglebutton.ToggleButton.OnToggleChanged create(
			SettingActivity activity ) {
        return new SettingOtherToggleListener(activity ) ;
    }
    
    @Override
    public void onToggle(boolean on) { 
		SettingActivity.setWifiOnlyDownload(activity , on) ;
    }
}
