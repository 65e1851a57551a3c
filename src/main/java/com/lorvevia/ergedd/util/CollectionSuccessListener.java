package com.lorvevia.ergedd.util;

/**
 * Passes the response string to MediaListLoader.parseCollectionVideos together with the callback
 * captured at creation.
 */
final class CollectionSuccessListener implements com.android.volley.j.b_2<String> {
    private final MediaListLoader.VideoListCallback handler;

    private CollectionSuccessListener(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }
    
    public static com.android.volley.j.b_2<String> create(MediaListLoader.VideoListCallback handler) {
        return new CollectionSuccessListener(handler);
    }
    
    @Override
    public void a(String response) {
        MediaListLoader.parseCollectionVideos(handler, response);
    }
}
