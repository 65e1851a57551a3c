/*
 * Passes a loaded video list to VideoAlbumLoader.onModelVideosLoaded, together with the video
 * captured when create() was called.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.model.video.VideoModel;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

final
class V2VideoModelListCallback implements MediaListLoader.VideoListCallback {
    private final VideoAlbumLoader owner;
    /**
     * Kept so the owner can match the loaded list to the video that started the request.
     */
    private final VideoModel model;

    private V2VideoModelListCallback(VideoAlbumLoader owner, VideoModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static MediaListLoader.VideoListCallback create(VideoAlbumLoader owner, VideoModel model) {
        return new V2VideoModelListCallback(owner, model);
    }

    @Override
    public void onVideosLoaded(List list) {
        this.owner.onModelVideosLoaded(model, list);
    }
}
