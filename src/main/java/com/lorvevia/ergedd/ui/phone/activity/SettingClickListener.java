/*
 * Click listener bound to one SettingActivity; each click is forwarded, with the clicked view, to
 * that activity's instance method onSettingClick, so the handler receives which view was clicked.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
    private final SettingActivity activity ;
    
    private SettingClickListener(SettingActivity activity ) {
        this.activity = activity ;
    }
    
    public static View.OnClickListener create(SettingActivity activity ) {
        return new SettingClickListener(activity ) ;
    }
    
    @Override
    public void onClick(android.view.View view) { 
		activity.onSettingClick(view) ;
    }
}
