package com.lorvevia.ergedd.ui.phone.player;

/**
 * Holds flag, index and tag from the time of registration and hands them to onVideoPrepared only once
 * the player reports it is prepared.
 */
final class PlayerDeferredActionListener implements VideoPlayer.OnPreparedListener {
    private final VideoPlayerActivityV4 activity;
    private final boolean flag;
    private final int index;
    private final String tag;

    private PlayerDeferredActionListener(VideoPlayerActivityV4 activity, boolean flag, int index, String tag) {
        this.activity = activity;
        this.flag = flag;
        this.index = index;
        this.tag = tag;
    }

    public static VideoPlayer.OnPreparedListener create(VideoPlayerActivityV4 activity, boolean flag, int index, String tag) {
        return new PlayerDeferredActionListener(activity, flag, index, tag);
    }

    @Override
    public void onPrepared() {
        VideoPlayerActivityV4.onVideoPrepared(this.activity, this.flag, this.index, this.tag);
    }
}
