package com.lorvevia.ergedd.ui.phone.fragment;

import com.android.volley.j.b_2;

/**
 * Forwards a successful response to the fragment; the response object must be a String or the cast
 * throws.
 */
final class AudioListResponseListener implements b_2 {
    private final AudioListFragment audioListFragment;

    private AudioListResponseListener(AudioListFragment audioListFragment) {
        this.audioListFragment = audioListFragment;
    }

    public static b_2 create(AudioListFragment listFragment) {
        return new AudioListResponseListener(listFragment);
    }

    @Override
    public void a(Object o) {
        audioListFragment.handleAudiosResponse((String) o);
    }
}
