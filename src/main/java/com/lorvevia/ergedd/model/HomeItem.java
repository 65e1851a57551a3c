package com.lorvevia.ergedd.model;

import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * One row of the home list: item_type "videos" carries a video, otherwise an album.
 */
public class HomeItem {

    private String item_type;
    private VideoModel video;
    private Album album;

    public String getItem_type() {
        return item_type;
    }

    public VideoModel getVideo() {
        return video;
    }

    public Album getAlbum() {
        return album;
    }
}
