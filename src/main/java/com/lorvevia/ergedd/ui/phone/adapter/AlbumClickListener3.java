/*
 * Captures an album row's click data when the listener is built and hands it, with the clicked
 * view, to VideoListAdapter2.onAlbumClick, so the adapter receives the values from the bind that
 * created this listener.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.model.Album;

/**
 * Forwards clicks to onAlbumClick with the album, name and position captured when the listener was
 * created.
 */
final class AlbumClickListener3 implements View.OnClickListener {
    private final VideoListAdapter2 adapter;
    private final Album album;
    private final String albumName;
    private final int position;

    private AlbumClickListener3(VideoListAdapter2 adapter, Album album, String albumName, int position) {
        this.adapter = adapter;
        this.album = album;
        this.albumName = albumName;
        this.position = position;
    }

    /**
     * Each call makes a new listener; the constructor is private, so this is the only way to build
     * one.
     */
    public static View.OnClickListener create(VideoListAdapter2 adapter, Album album, String albumName, int position) {
        return new AlbumClickListener3(adapter, album, albumName, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onAlbumClick(album, albumName, position, v);
    }
}
