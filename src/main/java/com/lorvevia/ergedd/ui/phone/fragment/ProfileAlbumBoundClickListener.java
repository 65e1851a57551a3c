/*
 * Click listener bound to one ProfileDownloadAlbumFragment. Each click is passed, with its view
 * and the stored fragment, to that class's static onEmptyTextClick. Instances come only from
 * create.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

final class ProfileAlbumBoundClickListener implements View.OnClickListener {
    private final ProfileDownloadAlbumFragment fragment;
    private ProfileAlbumBoundClickListener(ProfileDownloadAlbumFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileDownloadAlbumFragment fragment) {
        return new ProfileAlbumBoundClickListener(fragment);
    }
    @Override
    public void onClick(View v) {
        ProfileDownloadAlbumFragment.onEmptyTextClick(fragment, v);
    }
}
