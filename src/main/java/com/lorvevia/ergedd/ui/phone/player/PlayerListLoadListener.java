package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.util.MediaListLoader;

import java.util.List;

/**
 * The position is fixed at creation, so the loaded list reaches handleNextVideosLoaded paired with the
 * position that asked for it, even if the activity has moved on.
 */
final class PlayerListLoadListener implements MediaListLoader.VideoListCallback {
    private final VideoPlayerActivityV4 activity;
    private final int position;

    private PlayerListLoadListener(VideoPlayerActivityV4 activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static MediaListLoader.VideoListCallback create(VideoPlayerActivityV4 activity, int position) {
        return new PlayerListLoadListener(activity, position);
    }

    @Override
    public void onVideosLoaded(List list) {
        VideoPlayerActivityV4.handleNextVideosLoaded(this.activity, this.position, list);
    }
}
