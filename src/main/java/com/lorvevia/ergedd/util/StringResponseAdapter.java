/*
 * Routes a Volley success reply to the audio playlist parser, with the callback fixed at creation.
 * The raw Listener type is why onResponse takes an Object and casts it.
 */
package com.lorvevia.ergedd.util;

/**
 * Passes a Volley string response to MediaListLoader.parseAudioPlaylist. Any other response type throws
 * ClassCastException.
 */
final class StringResponseAdapter implements com.android.volley.Response.Listener {
    private final MediaListLoader.AudioListCallback callback;

    private StringResponseAdapter(MediaListLoader.AudioListCallback callback) {
        this.callback = callback;
    }
    public static com.android.volley.Response.Listener of(MediaListLoader.AudioListCallback callback) {
        return new StringResponseAdapter(callback);
    }

    @Override
    public void onResponse(Object response) {
        MediaListLoader.parseAudioPlaylist(callback, (String) response);
    }
}
