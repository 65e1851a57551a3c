package com.lorvevia.ergedd.util;

/**
 * Passes the error to MediaListLoader.failCollectionVideos together with the callback captured at
 * creation.
 */
final class CollectionErrorListener implements com.android.volley.j.a_2 {
    private final MediaListLoader.VideoListCallback handler;

    private CollectionErrorListener(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }
    
    public static com.android.volley.j.a_2 create(MediaListLoader.VideoListCallback handler) {
        return new CollectionErrorListener(handler);
    }

    @Override
    public void a(com.android.volley.b.f error) {
        MediaListLoader.failCollectionVideos(handler, error);
    }
}
