/*
 * Stateless click listener shared through one static instance. Each click forwards its view to
 * ProfileDownloadAlbumFragment's static onEmptyImageClick, without any fragment reference.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

final class ProfileAlbumClickListener implements View.OnClickListener {

    private ProfileAlbumClickListener() {

    }

    private static final ProfileAlbumClickListener instance = new ProfileAlbumClickListener();

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        ProfileDownloadAlbumFragment.onEmptyImageClick(v);
    }

}
