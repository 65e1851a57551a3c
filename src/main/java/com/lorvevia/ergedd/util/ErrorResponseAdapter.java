/*
 * Lets a Volley request report failures through an audio-list callback. of() is the only way to
 * build an adapter; each one keeps its callback for life and forwards every error as it is.
 */
package com.lorvevia.ergedd.util;

/**
 * Passes a Volley error to MediaListLoader.failAudioPlaylist for the given callback.
 */
final class ErrorResponseAdapter implements com.android.volley.Response.ErrorListener {
    private final MediaListLoader.AudioListCallback callback;

    private ErrorResponseAdapter(MediaListLoader.AudioListCallback callback) {
        this.callback = callback;
    }

    public static com.android.volley.Response.ErrorListener of(MediaListLoader.AudioListCallback callback) {
        return new ErrorResponseAdapter(callback);
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MediaListLoader.failAudioPlaylist(callback, error);
    }
}
