/*
 * Hands each loaded video list to VideoPlayerActivityV4.handleVideosLoaded for the activity held
 * since creation.
 */
package com.lorvevia.ergedd.ui.phone.player;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

final
class V2ListCallback implements MediaListLoader.VideoListCallback {
    private final VideoPlayerActivityV4 activity;

    private V2ListCallback(VideoPlayerActivityV4 activity) {
        this.activity = activity;
    }

    public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity) {
        return new V2ListCallback(activity);
    }

    /**
     * The raw List from MediaListLoader is passed on unchecked, so the handler decides how to read
     * its elements.
     */
    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV4.handleVideosLoaded(activity, list);
    }
}
