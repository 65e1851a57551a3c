/*
 * Forwards each raw Volley response to the owning AudioListFragment: the response is cast to
 * String and passed to handleAudiosResponse, so paging state stays in the fragment.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import com.android.volley.Response;

final class AudioListResponseListener implements Response.Listener {
    private final AudioListFragment audioListFragment;

    private AudioListResponseListener(AudioListFragment audioListFragment) {
        this.audioListFragment = audioListFragment;
    }

    public static Response.Listener create(AudioListFragment listFragment) {
        return new AudioListResponseListener(listFragment);
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a String throws ClassCastException here.
        audioListFragment.handleAudiosResponse((String) response);
    }
}
