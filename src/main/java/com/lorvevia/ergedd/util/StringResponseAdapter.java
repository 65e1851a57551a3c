package com.lorvevia.ergedd.util;

/**
 * Passes a Volley string response to MediaListLoader.access$2300. Any other response type throws
 * ClassCastException.
 */
final class StringResponseAdapter implements com.android.volley.j.b_2 {
    private final MediaListLoader.AudioListCallback callback;

    private StringResponseAdapter(MediaListLoader.AudioListCallback callback) {
        this.callback = callback;
    }
    public static com.android.volley.j.b_2 of(MediaListLoader.AudioListCallback callback) {
        return new StringResponseAdapter(callback);
    }

    @Override
    public void a(Object response) {
        MediaListLoader.access$2300(callback, (String) response);
    }
}
