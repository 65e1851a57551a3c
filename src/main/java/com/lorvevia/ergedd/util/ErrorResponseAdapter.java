package com.lorvevia.ergedd.util;

/**
 * Passes a Volley error to MediaListLoader.access$2200 for the given callback.
 */
final class ErrorResponseAdapter implements com.android.volley.j.a_2 {
    private final MediaListLoader.AudioListCallback callback;

    private ErrorResponseAdapter(MediaListLoader.AudioListCallback callback) {
        this.callback = callback;
    }

    public static com.android.volley.j.a_2 of(MediaListLoader.AudioListCallback callback) {
        return new ErrorResponseAdapter(callback);
    }

    @Override
    public void a(com.android.volley.b.f error) {
        MediaListLoader.access$2200(callback, error);
    }
}
