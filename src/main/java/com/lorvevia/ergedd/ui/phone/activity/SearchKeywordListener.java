/*
 * Holds the SearchActivity that made the keyword request and hands each successful response string
 * to its static showKeywords.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import com.android.volley.Response;

/**
 * Keyword list response for one SearchActivity; goes to showKeywords.
 */
final class SearchKeywordListener implements Response.Listener<String> {
    /**
     * Each listener is tied to the single activity it was created for.
     */
    private final SearchActivity activity;

    private SearchKeywordListener(SearchActivity activity) {
        this.activity = activity;
    }

    public static Response.Listener<String> create(SearchActivity activity) {
        return new SearchKeywordListener(activity);
    }

    @Override
    public void onResponse(String response) {
        SearchActivity.showKeywords(activity, response);
    }
}
