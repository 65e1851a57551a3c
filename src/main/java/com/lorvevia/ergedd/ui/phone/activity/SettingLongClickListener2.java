package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

/**
 * Stateless long-click listener, so one shared instance is reused.
 */
final class SettingLongClickListener2 implements View.OnLongClickListener {
    private static final SettingLongClickListener2 INSTANCE = new SettingLongClickListener2(
			) ;
    
    private SettingLongClickListener2() {}
    
    public static View.OnLongClickListener getInstance() {
        return INSTANCE ;
    }
    
    @Override
    public boolean onLongClick(android.view.View view) { 
		// The boolean from onVersionLongClick is returned as is. Android uses it to decide whether
		// the long click was consumed.
		return SettingActivity.onVersionLongClick(view) ;
    }
}
