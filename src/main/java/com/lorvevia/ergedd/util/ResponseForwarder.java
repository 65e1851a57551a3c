package com.lorvevia.ergedd.util;

/**
 * Error listener that holds one callback and passes every failure it receives, with that callback,
 * to the loader.
 */
final class ResponseForwarder implements com.android.volley.j.a_2 {

    private final MediaListLoader.VideoListCallback handler;

    private ResponseForwarder(MediaListLoader.VideoListCallback handler) {
        this.handler = handler;
    }

    public static com.android.volley.j.a_2 create(MediaListLoader.VideoListCallback handler) {
        return new ResponseForwarder(handler);
    }

    /**
     * The error is forwarded unchanged; this class does nothing else with it.
     */
    @Override
    public void a(com.android.volley.b.f error) {
        MediaListLoader.failPlaylistVideos(handler, error);
    }
}
