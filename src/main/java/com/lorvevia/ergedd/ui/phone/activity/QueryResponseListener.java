package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Response callback for one QueryActivity. Each response goes to access$2500 for that activity.
 */
final class QueryResponseListener implements com.android.volley.j.b_2 {
    private final QueryActivity activity ;
    
    private QueryResponseListener(QueryActivity activity ) {
        this.activity = activity ;
    }
    
    public static com.android.volley.j.b_2 create(
			QueryActivity activity ) {
        return new QueryResponseListener(activity ) ;
    }
    
    @Override
    public void a(java.lang.Object response) { 
		// The cast throws ClassCastException if the response is not a String.
		QueryActivity.access$2500(activity , (java.lang.String)response) ;
    }
}
