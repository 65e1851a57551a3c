package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

/**
 * Click listener bound to one SearchActivity. It passes both that activity and the clicked view to
 * onButtonClick.
 */
final class QueryActivityClickListener implements View.OnClickListener {
    private final SearchActivity activity ;
    
    private QueryActivityClickListener(SearchActivity activity ) {
        this.activity = activity ;
    }
    
    public static View.OnClickListener create(SearchActivity activity ) {
        return new QueryActivityClickListener(activity ) ;
    }
    
    @Override
    public void onClick(android.view.View view) { 
		SearchActivity.onButtonClick(activity , view) ;
    }
}
