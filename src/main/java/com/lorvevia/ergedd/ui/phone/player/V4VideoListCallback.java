package com.lorvevia.ergedd.ui.phone.player;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

/**
 * Holds no state, so one shared instance serves every caller. Lists go to the static
 * VideoPlayerActivityV4.handleMoreVideosLoaded.
 */
final
class V4VideoListCallback implements MediaListLoader.VideoListCallback {
    private static final V4VideoListCallback instance;

    static {
        instance = new V4VideoListCallback();
    }

    private V4VideoListCallback() {
    }

    public static MediaListLoader.VideoListCallback create() {
        return instance;
    }

    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV4.handleMoreVideosLoaded(list);
    }
}
