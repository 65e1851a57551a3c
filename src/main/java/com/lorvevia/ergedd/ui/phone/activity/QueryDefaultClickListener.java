/*
 * Stateless click listener shared as one instance; each click passes only the clicked view to
 * SearchActivity.onKeywordClick, with no activity reference held.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

final class QueryDefaultClickListener implements View.OnClickListener {
    private static final QueryDefaultClickListener INSTANCE = new QueryDefaultClickListener(
			) ;
    
    private QueryDefaultClickListener() {}
    
    public static View.OnClickListener getInstance() {
        return INSTANCE ;
    }
    
    @Override
    public void onClick(android.view.View view) { 
		SearchActivity.onKeywordClick(view) ;
    }
}
