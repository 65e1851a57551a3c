package com.lorvevia.ergedd.ui.phone.player;

import java.util.List;

import com.lorvevia.ergedd.util.MediaListLoader;

/**
 * Delivers a loaded list to one activity instance, unlike the shared V2VideoListCallback.
 */
final
class V2ListCallback implements MediaListLoader.VideoListCallback {
    private final VideoPlayerActivityV2 activity;

    private V2ListCallback(VideoPlayerActivityV2 activity) {
        this.activity = activity;
    }

    public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV2 activity) {
        return new V2ListCallback(activity);
    }

    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV2.access$12000(activity, list);
    }
}
