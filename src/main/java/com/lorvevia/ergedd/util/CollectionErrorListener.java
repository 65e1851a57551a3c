/*
 * Turns a Volley error into MediaListLoader.failCollectionVideos, which answers the held
 * VideoListCallback with an empty list. loadPlaylistVideos makes one through create for negative
 * playlist ids.
 */
package com.lorvevia.ergedd.util;

final class CollectionErrorListener implements com.android.volley.Response.ErrorListener {
    private final MediaListLoader.VideoListCallback handler;

    private CollectionErrorListener(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }
    
    public static com.android.volley.Response.ErrorListener create(MediaListLoader.VideoListCallback handler) {
        return new CollectionErrorListener(handler);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MediaListLoader.failCollectionVideos(handler, error);
    }
}
