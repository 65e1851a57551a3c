/*
 * Hands a loaded video list, together with the position fixed when create() was called, to
 * VideoPlayerActivityV4.handleIndexedVideosLoaded.
 */
package com.lorvevia.ergedd.ui.phone.player;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

final
class V2IndexedListCallback implements MediaListLoader.VideoListCallback {
    private final VideoPlayerActivityV4 activity;
    /**
     * Captured when the load starts, so the handler receives the position the request was made
     * for, even if it has changed since.
     */
    private final int position;

    private V2IndexedListCallback(VideoPlayerActivityV4 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity, int position) {
        return new V2IndexedListCallback(activity, position);
    }

    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV4.handleIndexedVideosLoaded(activity, position, list);
    }
}
