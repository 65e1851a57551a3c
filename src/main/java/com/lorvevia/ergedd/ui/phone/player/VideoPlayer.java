/*
 * Defines the playback interface that ProxyVideoView drives, with ExoVideoPlayer as one
 * implementation. A caller sets the listeners, calls prepare with a context, URI and header map,
 * then prepareAsync, controls playback through play, pause, seekTo and stop, and frees the player
 * with reset and release. Results come back through the nested listener interfaces rather than
 * through return values.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * video player api
 */
public abstract class VideoPlayer {

    //设置Surface
    abstract public void setSurface(Surface surface);

    abstract public void setPreparedListener(OnPreparedListener preparedListener);

    abstract public void play();

    /**
     * ProxyVideoView always passes a non-null header map; ExoVideoPlayer starts loading here.
     */
    abstract public void prepare(Context context, Uri videoUri, Map<String, String> headers) throws IOException;

    /**
     * ProxyVideoView calls this after prepare, setSurface and setLooping.
     */
    abstract public void prepareAsync();


    //设置是否循环播放
    abstract public void setLooping(boolean looping);

    //设置进度
    abstract public void seekTo(int timeInMillis);

    //设置播放完毕的监听器
    abstract public void setCompletionListener(OnCompletionListener completionListener);

    //设置播放可以开始的监听器
    abstract public void setReadyListener(OnReadyListener onReadyListener);

    //设置缓冲的监听器
    abstract public void setBufferingListener(OnBufferingUpdateListener bufferingListener);

    //设置播放过程中系统消息的监听器
    abstract public void setInfoListener(OnInfoListener infoListener);

    //设置播放错误的监听器
    abstract public void setErrorListener(OnErrorListener errorListener);

    //设置Video的显示尺寸的监听器
    abstract public void setVideoSizeListener(OnVideoSizeChangedListener videoSizeListener);

    //暂停
    abstract public void pause();

    abstract public boolean isPlaying();

    abstract public int getVideoWidth();

    abstract public int getVideoHeight();

    abstract public void stop();

    //重设
    abstract public void reset();

    //释放
    abstract public void release();

    /**
     * Both values are in milliseconds; ProxyVideoView treats negative positions and durations of 0
     * or less as unknown.
     */
    abstract public int getCurrentPosition();

    abstract public int getDuration();

    /**
     * ExoVideoPlayer fires this at most once per setPreparedListener call.
     */
    public interface OnPreparedListener {
        public void onPrepared();
    }

    public interface OnCompletionListener {
        public void onCompletion();
    }

    public interface OnReadyListener{
        public void onReady();
    }

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(int percent);
    }

    /**
     * @param what  the type of info or warning
     * @param extra an extra code, specific to the info.
     * @return True if the method handled the info, false if it didn't.
     */
    public interface OnInfoListener {
        public boolean onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        /**
         * Returning false tells ProxyVideoView that the error was not handled, and it then reports
         * a completion while attached to a window; what and extra are codes chosen by the
         * implementation.
         */
        public boolean onError(int what, int extra, String message);
    }

    public interface OnVideoSizeChangedListener {

        public void onVideoSizeChanged(int width, int height);
    }

}
