/*
 * Passes a loaded video list to VideoAlbumLoader.onIndexedModelVideosLoaded, along with the
 * position and video captured when create() was called.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.model.video.VideoModel;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

final
class V2IndexedModelListCallback implements MediaListLoader.VideoListCallback {
    private final VideoAlbumLoader owner;
    private final int position;
    /**
     * Kept so the owner can match the loaded list to the video that started the request.
     */
    private final VideoModel model;

    private V2IndexedModelListCallback(VideoAlbumLoader owner, int position, VideoModel model) {
        this.owner = owner;
        this.position = position;
        this.model = model;
    }

    public static MediaListLoader.VideoListCallback create(VideoAlbumLoader owner, int position, VideoModel model) {
        return new V2IndexedModelListCallback(owner, position, model);
    }

    @Override
    public void onVideosLoaded(List list) {
        this.owner.onIndexedModelVideosLoaded(position, model, list);
    }
}
