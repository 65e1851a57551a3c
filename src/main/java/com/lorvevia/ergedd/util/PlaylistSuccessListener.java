/*
 * Turns a Volley string response into MediaListLoader.parsePlaylistVideos for the held callback.
 * loadPlaylistVideos creates one for each request with a non-negative playlist id.
 */
package com.lorvevia.ergedd.util;

final class PlaylistSuccessListener implements com.android.volley.Response.Listener<String> {
    private final MediaListLoader.VideoListCallback handler;

    private PlaylistSuccessListener(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }
    
    public static com.android.volley.Response.Listener<String> create(MediaListLoader.VideoListCallback handler) {
        return new PlaylistSuccessListener(handler);
    }
    
    @Override
    public void onResponse(String response) {
        MediaListLoader.parsePlaylistVideos(handler, response);
    }
}
