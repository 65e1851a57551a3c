/*
 * Passes MediaPlayer's prepared event to VideoPlayerActivityV4.onVideoPrepared along with
 * autoPlay, position and source, all fixed when create() was called.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.media.MediaPlayer;

final
class V2PreparedListener implements MediaPlayer.OnPreparedListener {
    private final boolean autoPlay;
    private final VideoPlayerActivityV4 activity;
    private final int position;
    private final String source;

    private V2PreparedListener(VideoPlayerActivityV4 activity, boolean autoPlay, int position, String source) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.position = position;
        this.source = source;
    }

    public static MediaPlayer.OnPreparedListener create(VideoPlayerActivityV4 activity, boolean autoPlay, int position, String source) {
        return new V2PreparedListener(activity, autoPlay, position, source);
    }

    /**
     * The MediaPlayer argument is not forwarded; the activity gets only the captured values, so
     * they describe the request that started preparing.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        VideoPlayerActivityV4.onVideoPrepared(activity, autoPlay, position, source);
    }
}
