/*
 * Click listener created for each bound album row; it captures the adapter, the album, its title,
 * its video count and its row position, and on each click hands them plus the clicked view to the
 * adapter's onAlbumClick.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.model.Album;

final class AlbumClickListener implements View.OnClickListener {
    private final AlbumListAdapter adapter ;
    
    private final Album album ;
    
    private final String name ;
    
    private final int videoCount ;
    
    /**
     * Row position at bind time; onAlbumClick uses it only as the analytics value.
     */
    private final int position ;
    
    private AlbumClickListener(AlbumListAdapter adapter, Album album, String name, 
			int videoCount, int position) {
        this.adapter = adapter ;
        this.album = album ;
        this.name = name ;
        this.videoCount = videoCount ;
        this.position = position ;
    }
    
    public static View.OnClickListener create(AlbumListAdapter adapter, 
			Album album, String name, int videoCount, int position) {
        return new AlbumClickListener(adapter, album, name, videoCount, position) ;
    }
    
    @Override
    public void onClick(android.view.View view) { 
		adapter.onAlbumClick(album, name, videoCount, position, view) ;
    }
}
