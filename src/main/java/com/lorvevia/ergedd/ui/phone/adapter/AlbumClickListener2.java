/*
 * Click listener for an album row outside select mode. It keeps the adapter, title, bind-time
 * position and album, and passes them to AlbumAdapter.openAlbumDownload on click.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.model.Album;

final class AlbumClickListener2 implements View.OnClickListener {
    private final AlbumAdapter owner;
    private final String title;
    private final int position;
    private final Album album;
    private AlbumClickListener2(AlbumAdapter owner, String title, int position, Album album) {
        this.owner = owner;
        this.title = title;
        this.position = position;
        this.album = album;
    }
    public static View.OnClickListener create(
            AlbumAdapter owner, String title, int position, Album album) {
        return new AlbumClickListener2(owner, title, position, album);
    }
    @Override public void onClick(View view) {
        owner.openAlbumDownload( title, position, album, view);
    }
}
