/*
 * Adapts a MediaListLoader.VideoListCallback into a Volley error listener, handing every Volley
 * error together with that callback to MediaListLoader.failPlaylistVideos.
 */
package com.lorvevia.ergedd.util;

final class ResponseForwarder implements com.android.volley.Response.ErrorListener {

    private final MediaListLoader.VideoListCallback handler;

    private ResponseForwarder(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }

    /**
     * Static factory; the returned listener keeps the handler for the lifetime of the request.
     */
    public static com.android.volley.Response.ErrorListener create(MediaListLoader.VideoListCallback handler) {
        return new ResponseForwarder(handler);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MediaListLoader.failPlaylistVideos(handler, error);
    }
}
