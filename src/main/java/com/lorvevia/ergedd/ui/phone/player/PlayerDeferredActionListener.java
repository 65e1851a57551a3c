package com.lorvevia.ergedd.ui.phone.player;

/**
 * Holds autoPlay, position and source from the time of registration and hands them to
 * onVideoPrepared only once the player reports it is prepared.
 */
final class PlayerDeferredActionListener implements VideoPlayer.OnPreparedListener {
    private final VideoPlayerActivityV4 activity;
    private final boolean autoPlay;
    private final int position;
    private final String source;

    private PlayerDeferredActionListener(VideoPlayerActivityV4 activity, boolean autoPlay, int position, String source) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.position = position;
        this.source = source;
    }

    public static VideoPlayer.OnPreparedListener create(VideoPlayerActivityV4 activity, boolean autoPlay, int position, String source) {
        return new PlayerDeferredActionListener(activity, autoPlay, position, source);
    }

    @Override
    public void onPrepared() {
        VideoPlayerActivityV4.onVideoPrepared(this.activity, this.autoPlay, this.position, this.source);
    }
}
