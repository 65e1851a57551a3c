package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Error callback for one QueryActivity. The error object goes to access$2400 unchanged.
 */
final class QueryErrorListener implements com.android.volley.j.a_2 {
    private final QueryActivity activity ;
    
    private QueryErrorListener(QueryActivity activity ) {
        this.activity = activity ;
    }
    
    public static com.android.volley.j.a_2 create(QueryActivity activity ) {
        return new QueryErrorListener(activity ) ;
    }
    
    @Override
    public void a(com.android.volley.b.f error) { 
		QueryActivity.access$2400(activity , error) ;
    }
}
