/*
 * Turns a Volley string response into MediaListLoader.parseCollectionVideos, which passes the
 * parsed videos, or an empty list on any parse failure, to the held callback.
 */
package com.lorvevia.ergedd.util;

final class CollectionSuccessListener implements com.android.volley.Response.Listener<String> {
    private final MediaListLoader.VideoListCallback handler;

    private CollectionSuccessListener(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }
    
    public static com.android.volley.Response.Listener<String> create(MediaListLoader.VideoListCallback handler) {
        return new CollectionSuccessListener(handler);
    }
    
    @Override
    public void onResponse(String response) {
        MediaListLoader.parseCollectionVideos(handler, response);
    }
}
