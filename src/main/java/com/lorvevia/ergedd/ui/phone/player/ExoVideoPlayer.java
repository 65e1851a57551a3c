/*
 * Implements VideoPlayer on top of ExoPlayer's SimpleExoPlayer. The constructor builds it with
 * adaptive track selection and a fixed buffer window, and sets it to play as soon as it is ready.
 * prepare builds a progressive media source whose data sources add the caller's headers to http
 * and https URIs, then hands it to ExoPlayer, so loading starts there and prepareAsync has nothing
 * left to do. ExoPlayer callbacks become VideoPlayer listener calls: readiness or the first frame
 * gives one prepared call, the ended state gives completion, and a playback error gives an error
 * call. Control methods map directly onto play-when-ready, seek, stop and release.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.lorvevia.ergedd.util.AppHelper;

import java.io.IOException;
import java.util.Map;

public class ExoVideoPlayer extends VideoPlayer {

    /**
     * Built once in the constructor and used by every method; after release, ExoPlayer does not
     * allow it to be used again.
     */
    protected SimpleExoPlayer player;

    /**
     * Used as both the minimum and the maximum buffer duration in milliseconds, so ExoPlayer keeps
     * about 10 seconds loaded ahead of the playback position.
     */
    private int maxBufferMs = 10000;

    /**
     * Filled by the matching setters. preparedListener is cleared after its first call, so each
     * setPreparedListener call arms exactly one prepared notification.
     */
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnInfoListener infoListener;
    private OnReadyListener readyListener;
    private OnBufferingUpdateListener bufferingListener;

    public ExoVideoPlayer(Context context) {
        new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Load control values: ExoPlayer's default 65536-byte allocator segments and a minimum
        // buffer of maxBufferMs, which is also the maximum. Playback starts once ExoPlayer's
        // default amounts are buffered: 2500 ms, or 5000 ms after a rebuffer.
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter)
                .setLoadControl(new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                        .setBufferDurationsMs(maxBufferMs, maxBufferMs, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build()).build();

        // Playback then begins on its own once enough is buffered after prepare; play and pause
        // only toggle this flag.
        player.setPlayWhenReady(true);
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Called without a null check, so setVideoSizeListener must be called before the
                // first video size is known.
                videoSizeListener.onVideoSizeChanged(width, height);
            }

            @Override
            public void onRenderedFirstFrame() {
                // Whichever comes first, the first rendered frame or STATE_READY, fires the
                // prepared listener; clearing the listener keeps the other event from firing it
                // again.
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                    preparedListener = null;
                }
            }
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Log.e("####", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.e("####", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.e("####", "isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.e("####", "onPlayerStateChanged:" + playWhenReady + ":" + playbackState);
                // Completion is reported each time STATE_ENDED is reached; setLooping does nothing
                // here, so the video never restarts on its own.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                } else if (playbackState == ExoPlayer.STATE_READY) {
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                        preparedListener = null;
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
                if (errorListener != null) {
                    // what is always 0 and extra is the negated ExoPlaybackException type, so type
                    // 1 arrives as -1 and type 0 as 0. The message is the stack trace of the
                    // exception that AppHelper.getPlaybackException returns.
                    errorListener.onError(0, error.type * -1, AppHelper.getStackTraceText(AppHelper.getPlaybackException(error)));
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }
        });
    }


    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        // STATE_READY is 3 and STATE_ENDED is 4, so this check counts both states; with
        // play-when-ready set, an ended player also reports that it is playing.
        return player.getPlaybackState() >= ExoPlayer.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * Empty because prepare already hands the source to ExoPlayer, which starts preparing at that
     * point.
     */
    @Override
    public void prepareAsync() {

    }

    @Override
    public int getVideoWidth() {
        // Until a video format is known, getVideoFormat returns null and both sizes are 0.
        return player.getVideoFormat() == null ? 0 : player.getVideoFormat().width;
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoFormat() == null ? 0 : player.getVideoFormat().height;
    }

    @Override
    public void setPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;

    }

    @Override
    public void stop() {
        player.stop();
    }

    /**
     * Does nothing; ProxyVideoView calls reset and then release, and release alone frees the
     * ExoPlayer.
     */
    @Override
    public void reset() {
    }

    @Override
    public void release() {
        player.release();
    }

    /**
     * ExoPlayer reports positions and durations as long milliseconds; the int casts keep only the
     * low 32 bits of values outside the int range.
     */
    @Override
    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public void setReadyListener(OnReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void prepare(final Context context, final Uri uri, final Map<String, String> headers) throws IOException {
        // This meter is passed only to the factory for non-HTTP sources.
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // ExoPlayer calls createDataSource for each load, and every call builds a fresh factory
        // and data source.
        DataSource.Factory mediaDataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                DataSource ds;
                // The scheme check is exact and case-sensitive. http and https URIs get an HTTP
                // source that carries every entry of the caller's header map, which therefore must
                // not be null; other URIs, such as files or content, go to
                // DefaultDataSourceFactory.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "ergedd"));
                    HttpDataSource dataSource = factory.createDataSource();
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        dataSource.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    ds = dataSource;
                } else {
                    DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ergedd"), bandwidthMeter);
                    ds = factory.createDataSource();
                }
                return ds;
            }
        };
        // The default extractors detect the container format from the stream itself.
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        // No event listener is added to the source, so no load events are reported.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, defaultExtractorsFactory).createMediaSource(uri);
        // Loading starts here, and because play-when-ready is already true, playback begins as
        // soon as the buffer allows.
        this.player.prepare(videoSource);
    }

    /**
     * Does nothing, so a request to loop has no effect and playback ends in STATE_ENDED.
     */
    @Override
    public void setLooping(boolean looping) {

    }

    /**
     * The position is in milliseconds and is widened to long for ExoPlayer.
     */
    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setBufferingListener(OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    @Override
    public void setInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setVideoSizeListener(OnVideoSizeChangedListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }
}
