/*
 * Adapts Volley's error callback to the static SearchActivity.onSearchError by closing over the
 * activity passed to create.
 */
package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Error callback for one SearchActivity. The error object goes to onSearchError unchanged.
 */
final class QueryErrorListener implements com.android.volley.Response.ErrorListener {
    private final SearchActivity activity ;
    
    private QueryErrorListener(SearchActivity activity ) {
        this.activity = activity ;
    }
    
    /**
     * Each call returns a new listener; nothing is cached per activity.
     */
    public static com.android.volley.Response.ErrorListener create(SearchActivity activity ) {
        return new QueryErrorListener(activity ) ;
    }
    
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) { 
		SearchActivity.onSearchError(activity , error) ;
    }
}
