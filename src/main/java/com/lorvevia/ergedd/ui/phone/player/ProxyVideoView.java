/*
 * Shows video on a ScalableVideoView texture through a VideoPlayer that PlayerSelector chooses,
 * optionally fetched through a local HttpProxyCacheServer that caches the stream. setVideoUri
 * stores the URI and calls openVideo, which waits for a surface unless the view is sound-only,
 * then builds a player, wires the internal listeners and prepares it. Two fields drive playback:
 * playState records what the player is doing and targetState records what the caller last asked
 * for, so start, pause and seekTo calls made early are replayed once the player is prepared or
 * frames arrive. A failure triggers one retry with the fallback player type; a second failure goes
 * to the caller's error listener or becomes a completion.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnBufferingUpdateListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnCompletionListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnErrorListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnInfoListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnPreparedListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnReadyListener;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayer.OnVideoSizeChangedListener;
import com.lorvevia.ergedd.util.AnalyticsTracker;
import com.lorvevia.ergedd.util.AppHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProxyVideoView extends com.yqritc.scalablevideoview.ScalableVideoView {
    /**
     * playState takes these values, and targetState uses the same set for the state the caller has
     * asked for.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * Static, so the last position and duration seen are shared by every instance; -1 means none
     * has been seen.
     */
    private static int lastPosition = -1;
    private static int lastDuration = -1;

    private int playState;
    private int targetState;
    protected VideoPlayer player;

    /**
     * The last positive duration reported while playing, or -1 when it is unknown or there is no
     * player.
     */
    private int duration;

    /**
     * The address actually played, which openVideo may replace with the proxy's URL.
     */
    private Uri videoUri;
    /**
     * The caller's original URI, kept so that a new proxy is always built from it and never from a
     * proxy URL.
     */
    private Uri sourceUri;
    /**
     * Millisecond position to seek to once the player is ready. 0 means no seek is pending, so a
     * seek to 0 cannot be queued.
     */
    private int pendingSeek;
    /**
     * Extra request headers. openVideo creates the map if it is null and adds Referer to it, so a
     * map passed in by a caller is changed in place.
     */
    private Map<String, String> headers;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnReadyListener readyListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;

    private Context context;

    /**
     * Only openVideo reads this flag, so enableCache and disableCache take effect at the next
     * open.
     */
    private boolean cacheEnabled = true;
    private com.danikula.videocache.CacheListener cacheListener;
    /**
     * Non-null while a proxy is running; openVideo builds a new one only when this is null.
     */
    private com.danikula.videocache.HttpProxyCacheServer proxyServer;

    /**
     * When true, openVideo needs no surface, the player is given none, and a destroyed surface
     * leaves playback running.
     */
    private boolean soundOnly = false;

    /**
     * this(context, null) runs initView before soundOnly is set; initView does not open video, so
     * the flag is in place before any openVideo call.
     */
    public ProxyVideoView(Context context, boolean soundOnly) {
        this(context, null);
        this.soundOnly = soundOnly;
    }

    public ProxyVideoView(Context context) {
        this(context, null);
    }

    public ProxyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProxyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaleType is ScalableVideoView's field, which scaleVideoSize reads.
        scaleType = com.yqritc.scalablevideoview.ScalableType.FIT_CENTER;

        // With XML attributes, scalableType is an index into ScalableType.values() and defaults to
        // NONE, so FIT_CENTER applies only to views created in code.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
            if (typedArray != null) {
                int scaleTypeIndex = typedArray.getInt(R.styleable.scaleStyle_scalableType, com.yqritc.scalablevideoview.ScalableType.NONE.ordinal());
                typedArray.recycle();
                scaleType = com.yqritc.scalablevideoview.ScalableType.values()[scaleTypeIndex];
            }
        }

        this.context = context;
        initView(this.context);
    }

    /**
     * Stops, releases and drops the player; the proxy server keeps running until releaseProxy is
     * called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player == null) {
            return;
        }
        if (isPlaying()) {
            stopPlayback();
        }
        releasePlayer();
        player = null;
    }

    /**
     * Rescales using the current video size, which is 0 by 0 when there is no player.
     */
    @Override
    public void setScalableType(com.yqritc.scalablevideoview.ScalableType scaleType) {
        this.scaleType = scaleType;
        scaleVideoSize(getVideoWidth(), getVideoHeight());
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * targetState is recorded even when the player is not ready, so the prepared callback or the
     * next texture frame starts playback later.
     */
    public void start() {
        if (isPlayerReady()) {
            player.play();
            playState = STATE_STARTED;
        }
        targetState = STATE_STARTED;
    }

    /**
     * Pauses only a player that is ready and playing, but always records the request, so a later
     * prepared callback does not start playback.
     */
    public void pause() {
        if (isPlayerReady() && player.isPlaying()) {
            player.pause();
            playState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * With no surface, a suspended player is marked to resume when onSurfaceTextureAvailable
     * attaches a new surface; an unsupported suspend needs a full reopen.
     */
    public void resumeIfReady() {
        if (mSurface == null && playState == STATE_SUSPEND) {
            targetState = STATE_RESUME;
        } else if (playState == STATE_SUSPEND_UNSUPPORTED) {
            openVideo();
        }
    }

    /**
     * Stops playback without releasing; the player object stays set.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Leaves the released player in the field and does not change either state; resetState and
     * onDetachedFromWindow take care of those.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
        }
    }

    /**
     * Unlike releasePlayer, this also drops the player and resets both states, so later start and
     * seekTo calls only queue their requests.
     */
    public void destroyPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            playState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void setVideoPath(String path) {
        // Paths longer than 10240 characters are ignored without any error.
        if (path.length() <= 10240) {
            setVideoURI(Uri.parse(path));
        }
    }

    public void setVideoURI(Uri uri) {
        setVideoUri(uri, null);
    }

    /**
     * Refreshes the static cache only while playing, and only with a non-negative value. When
     * paused it returns the last value seen, which may come from another instance; with no player
     * it returns -1. Example: playing at 5000 ms returns 5000, and after a pause it still returns
     * 5000.
     */
    public int getCurrentPosition() {
        if (player != null) {
            if (player.isPlaying()) {
                if (player.getCurrentPosition() >= 0) {
                    lastPosition = player.getCurrentPosition();
                }
            }
        } else {
            lastPosition = -1;
        }

        return lastPosition;
    }

    /**
     * Caches the same way as getCurrentPosition, but a duration of 0 or less reported while
     * playing leaves the previous value in place.
     */
    public int getDuration() {
        if (player != null) {
            if (player.isPlaying()) {
                lastDuration = player.getDuration();
                if (lastDuration > 0) {
                    duration = lastDuration;
                }
            }
        } else {
            duration = -1;
        }
        return duration;
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    /**
     * Set on the first failure, so createPlayer picks the fallback type and a second failure is
     * final; only clearFallback resets it, not a new URI.
     */
    private boolean fallbackUsed = false;
    /**
     * The last buffer percentage the player reported.
     */
    private int bufferPercent;

    /**
     * May run several times for one URI: from setVideoUri, from each new surface, from an
     * unsupported resume and from the fallback path.
     */
    private void openVideo() {
        if (videoUri == null) return;
        // 唱片时不检查
        if(!soundOnly) {
            if(mSurface == null){
                return;
            }
        }
        // 通知音乐播放器暂停
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        // Releases any previous player but keeps targetState, so a start() made before the surface
        // existed still applies.
        resetState(false);

        // The rewritten URI replaces videoUri. A retry does not rewrite it again while proxyServer
        // is non-null; a new proxy always starts from the caller's URI.
        if (cacheEnabled && proxyServer == null) {
            videoUri = proxyUri(sourceUri);
        }

        try {
            // The duration is unknown until the new player reports one while playing.
            duration = -1;
            player = createPlayer();
            // Listeners are attached before prepare, because ExoVideoPlayer calls its size
            // listener without a null check and can report readiness as soon as loading starts.
            player.setPreparedListener(internalPreparedListener);
            player.setVideoSizeListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    scaleVideoSize(width, height);
                }
            });
            player.setCompletionListener(internalCompletionListener);
            player.setErrorListener(internalErrorListener);
            player.setBufferingListener(internalBufferingListener);
            player.setInfoListener(internalInfoListener);
            player.setReadyListener(internalReadyListener);

            if (headers == null) {
                headers = new HashMap<String, String>();
            }

            String referer = AppPreferences.getInstance(AppInfo.getApplication()).getReferer();
            if (!TextUtils.isEmpty(referer)) {
                headers.put("Referer", referer);
            }
            // ExoVideoPlayer starts loading in prepare and ignores setLooping and prepareAsync, so
            // the surface is attached while loading is already under way.
            player.prepare(context, videoUri, headers);
            if (!soundOnly) {
                player.setSurface(mSurface);
            }
            player.setLooping(true);
            player.prepareAsync();
            playState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            playState = STATE_ERROR;
            // The fallback player keeps the caller's target, so it starts if start() was asked for.
            if (fallbackUsed) targetState = STATE_ERROR;

            // Only one retry: the first failure switches to the fallback player through
            // fallbackToNextPlayer, which calls openVideo again, while a failure with the fallback
            // player is reported through internalErrorListener.
            if (fallbackUsed) {
                internalErrorListener.onError(0, 0, AppHelper.getStackTraceText(ex));
            } else {
                fallbackToNextPlayer();
            }

            // Runs after any fallback retry, so it names whichever player the field holds at that
            // point.
            if (player != null) {
                AnalyticsTracker.trackEvent(player.getClass().getSimpleName(), ex.getMessage());
            }
        }
    }

    /**
     * Here release comes before reset and exceptions are ignored, since the old player is
     * discarded; openVideo then builds the fallback player.
     */
    private void fallbackToNextPlayer() {
        fallbackUsed = true;
        if (player != null) {
            try {
                player.release();
                player.reset();
            } catch (Exception ex) {
            }
        }
        openVideo();
    }

    /**
     * resetTarget false keeps a pending start for the next player; true also forgets it, as
     * happens when the surface is destroyed.
     */
    private void resetState(boolean resetTarget) {
        releasePlayer();
        playState = STATE_IDLE;

        if (resetTarget) {
            targetState = STATE_IDLE;
        }
    }

    /**
     * Seeks at once when ready and clears any queued seek; otherwise it queues the position for
     * the prepared callback or the next texture frame.
     */
    public void seekTo(int millisecond) {
        if (isPlayerReady()) {
            player.seekTo(millisecond);
            pendingSeek = 0;
        } else {
            pendingSeek = millisecond;
        }
    }

    /**
     * Ready means any state past preparing, including paused and completed; a released player
     * still counts as ready until the state changes.
     */
    protected boolean isPlayerReady() {
        return player != null && playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_PREPARING;
    }

    public void setVideoUri(Uri videoUri, Map<String, String> headers) {
        this.videoUri = videoUri;
        this.sourceUri = videoUri;
        this.headers = headers;
        // Clears any position saved or last seen for a previous video, so the new one starts from
        // the beginning.
        this.pendingSeek = 0;
        // lastPosition is static, so this also resets the value that other instances return.
        lastPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void initView(Context context) {
        this.context = context;
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);

                // A suspended player marked for resume gets the new surface and keeps its state;
                // in any other case the video is reopened from scratch and the old player is
                // released.
                if (player != null && playState == STATE_SUSPEND && targetState == STATE_RESUME) {
                    player.setSurface(mSurface);
                    resumeIfReady();
                    return;
                }

                openVideo();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Only mSurface is replaced; the player keeps the surface it already has.
                mSurface = new Surface(surface);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Saves the position so the next openVideo resumes from there; a sound-only view
                // keeps its player playing without a surface.
                pendingSeek = getCurrentPosition();
                if (!soundOnly) {
                    resetState(true);
                }
                // Returning true lets TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Runs on every frame. While the caller wants playback, a queued seek is applied
                // once, since seekTo clears it when ready, and start is repeated.
                boolean startPlay = targetState == STATE_STARTED;
                if (player != null && startPlay) {
                    if (pendingSeek != 0) {
                        seekTo(pendingSeek);
                    }
                    start();
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playState = STATE_IDLE;
        targetState = STATE_IDLE;

        // Volume keys then adjust the music stream while this activity is in front.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    private OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Marked prepared first so that the seekTo and start calls below see a ready player.
            playState = STATE_PREPARED;
            if (preparedListener != null && player != null) {
                preparedListener.onPrepared();
            }

            int seekPoint = pendingSeek;
            if (seekPoint != 0) {
                seekTo(seekPoint);
            }

            // A start requested before preparation finished takes effect here.
            if (targetState == STATE_STARTED) {
                start();
            } else {
                if (!isPlaying()) {
                    if (seekPoint == 0) {
                        if (getCurrentPosition() > 0) {
                        }
                    }
                }
            }
        }
    };

    private OnCompletionListener internalCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            // Both states move to completed so that texture frames stop calling start.
            playState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    private OnErrorListener internalErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(int what, int extra, String message) {
            playState = STATE_ERROR;
            // The fallback player keeps the caller's target, so it starts if start() was asked for.
            if (fallbackUsed) targetState = STATE_ERROR;

            // The first error retries with the fallback player; later errors are tracked and
            // passed to the caller.
            if (!fallbackUsed) {
                fallbackToNextPlayer();
            } else {
                if (player != null) {
                    AnalyticsTracker.trackEvent(player.getClass().getSimpleName(), what + ":" + extra);
                }
                // The completion stands in for an error only when no error listener is set or it
                // returns false, and only while the view is attached to a window.
                if (errorListener == null || !errorListener.onError(what, extra, message)) {

                    // 将异常error转播为complete
                    if (getWindowToken() != null) {
                        if (completionListener != null) {
                            completionListener.onCompletion();
                        }
                    }
                }
            }
            // Always reports the error to the player as handled.
            return true;
        }
    };

    private OnBufferingUpdateListener internalBufferingListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            bufferPercent = percent;
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(percent);
            }
        }
    };

    private OnInfoListener internalInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            // A caller's info listener replaces the built-in handling entirely.
            if (infoListener != null) {
                return infoListener.onInfo(what, extra);
            }

            if (player != null) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        break;
                    // Restarts playback when buffering ends, unless the caller had paused.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (targetState == STATE_STARTED) player.play();
                        break;
                }
            }
            return true;
        }
    };

    private OnReadyListener internalReadyListener = new OnReadyListener() {
        @Override
        public void onReady() {
            if (readyListener != null) {
                readyListener.onReady();
            }
        }
    };

    /**
     * Hands the surface to the player only; mSurface and later reopens are not affected.
     */
    public void setDisplay(Surface surface) {
        if (player != null)
            player.setSurface(surface);
    }

    /**
     * Resets the player without touching playState or targetState.
     */
    public void reset() {
        if (player != null)
            player.reset();
    }

    public OnInfoListener getOnInfoListener() {
        return infoListener;
    }

    public void setOnInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Only applied when both a player and a surface exist. Otherwise the flag takes effect at the
     * next openVideo. Playing video is paused around the surface switch; a paused or preparing
     * one is left as it is.
     */
    public void setSoundOnly(boolean soundOnly) {
        this.soundOnly = soundOnly;
        if (player != null && mSurface != null) {
            boolean playing = isPlaying();
            if (this.soundOnly) {
                if (playing) player.pause();
                player.setSurface(null);
                if (playing) player.play();
            } else {
                if (playing) player.pause();
                player.setSurface(mSurface);
                if (playing) player.play();
            }
        }
    }

    public boolean isSoundOnly() {
        return soundOnly;
    }

    /**
     * Lets the next openVideo use the default player type again and allows one more fallback.
     */
    public void clearFallback() {
        this.fallbackUsed = false;
    }

    /**
     * cacheCallback is called without a null check once a proxy reports progress, so it must be
     * set before a cached video is opened.
     */
    public void setCacheListener(final CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    /**
     * onCacheProgress comes with each proxy update, onCached when progress reaches 100, and
     * onCacheError after the proxy's third error.
     */
    public interface CacheCallback {
        void onCached(File file, String url);

        void onCacheProgress(final File file, String url, final int percent);

        void onCacheError(final Throwable e);
    }

    private CacheCallback cacheCallback;

    /**
     * Below Jelly Bean, MediaPlayerVideoPlayer is used directly; otherwise fallbackUsed selects
     * the default or the fallback type, and IJK also maps to MediaPlayerVideoPlayer.
     */
    private VideoPlayer createPlayer() {
        VideoPlayer player = null;
        if (!PlayerSelector.isSdkSupported()) {
            player = new MediaPlayerVideoPlayer();
        } else {
            PlayerSelector.PlayerType type = PlayerSelector.selectPlayerType(fallbackUsed);
            switch (type) {
                case ORIGINAL:
                    player = new MediaPlayerVideoPlayer();
                    break;
                case EXO:
                    player = new ExoVideoPlayer(getContext());
                    break;
                case IJK:
                    player = new MediaPlayerVideoPlayer();
                    break;
            }
        }
        return player;
    }

    public void enableCache() {
        this.cacheEnabled = true;
    }

    public void disableCache() {
        this.cacheEnabled = false;
    }

    /**
     * Shuts the proxy down and clears it, so the next cached openVideo builds a new one.
     */
    public void releaseProxy() {
        if (proxyServer != null) {
            if (cacheListener != null) {
                proxyServer.unregisterCacheListener(cacheListener);
            }
            proxyServer.shutdown();
            proxyServer = null;
        }
    }

    /**
     * Any existing proxy is shut down first, so each view has only one proxy and one cache
     * listener live at a time.
     */
    private Uri proxyUri(Uri videoUri) {
        if (proxyServer != null) {
            if (cacheListener != null) {
                proxyServer.unregisterCacheListener(cacheListener);
            }
            proxyServer.shutdown();
            proxyServer = null;
        }

        String videoUrl = videoUri.toString();
        cacheListener = new com.danikula.videocache.CacheListener() {
            @Override
            public void onCacheAvailable(File file, String url, int percentsAvailable) {
                cacheCallback.onCacheProgress(file, url, percentsAvailable);
                // At 100 percent the callback receives both the final progress and onCached.
                if (percentsAvailable == 100) {
                    cacheCallback.onCached(file, url);
                    if (file.getAbsolutePath().endsWith(".download")) {
                    }
                }
            }
        };
        proxyServer = new com.danikula.videocache.HttpProxyCacheServer(getContext());
        proxyServer.registerCacheListener(cacheListener, videoUrl);
        proxyServer.setErrorListener(new com.danikula.videocache.HttpProxyCacheServer.ErrorListener() {
            // Counts errors for this proxy only; a new proxy starts counting from 0 again.
            int errorCount = 0;

            @Override
            public void onError(Throwable throwable) {
                errorCount++;
                // On the third error the proxy is shut down and cleared, so the next openVideo
                // builds a fresh one; the current player keeps the proxy URL it was given.
                if (errorCount >= 3) {
                    if (proxyServer != null && cacheListener != null) {
                        proxyServer.unregisterCacheListener(cacheListener);
                        proxyServer.shutdown();
                        cacheCallback.onCacheError(throwable);
                        proxyServer = null;
                    }
                    Log.e("####", "proxyCache error" + throwable.getMessage());
                }
            }
        });
        // Playback goes to the proxy's local URL, which serves the original stream and caches it.
        return Uri.parse(proxyServer.getProxyUrl(videoUrl));
    }
}
