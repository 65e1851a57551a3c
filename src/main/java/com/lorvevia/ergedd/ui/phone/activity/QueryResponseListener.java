package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Response callback for one SearchActivity. Each response goes to showResults for that activity.
 */
final class QueryResponseListener implements com.android.volley.Response.Listener {
    private final SearchActivity activity ;
    
    private QueryResponseListener(SearchActivity activity ) {
        this.activity = activity ;
    }
    
    public static com.android.volley.Response.Listener create(
			SearchActivity activity ) {
        return new QueryResponseListener(activity ) ;
    }
    
    @Override
    public void onResponse(java.lang.Object response) { 
		// The cast throws ClassCastException if the response is not a String.
		SearchActivity.showResults(activity , (java.lang.String)response) ;
    }
}
