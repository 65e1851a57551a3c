/*
 * Hands a loaded video list, with the position captured at creation, to
 * VideoPlayerActivityV4.handleNextVideosLoaded.
 */
package com.lorvevia.ergedd.ui.phone.player;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

final
class V2IndexedVideoListCallback implements MediaListLoader.VideoListCallback {
    private final VideoPlayerActivityV4 activity;
    /**
     * Captured when the load starts, so the handler receives the position the request was made
     * for.
     */
    private final int position;

    private V2IndexedVideoListCallback(VideoPlayerActivityV4 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity, int position) {
        return new V2IndexedVideoListCallback(activity, position);
    }

    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV4.handleNextVideosLoaded(activity, position, list);
    }
}
