package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

/**
 * Click listener bound to one QueryActivity. It passes both that activity and the clicked view to
 * access$2300.
 */
final class QueryActivityClickListener implements View.OnClickListener {
    private final QueryActivity activity ;
    
    private QueryActivityClickListener(QueryActivity activity ) {
        this.activity = activity ;
    }
    
    public static View.OnClickListener create(QueryActivity activity ) {
        return new QueryActivityClickListener(activity ) ;
    }
    
    @Override
    public void onClick(android.view.View view) { 
		QueryActivity.access$2300(activity , view) ;
    }
}
