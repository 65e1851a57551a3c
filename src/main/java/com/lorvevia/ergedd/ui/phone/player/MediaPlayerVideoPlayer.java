/*
 * Wraps one android.media.MediaPlayer, created in the constructor, so callers can drive it through
 * the VideoPlayer methods. The calls must follow MediaPlayer's own state rules: prepare() only
 * sets the data source, and prepareAsync() then starts loading and sets the prepared flag. Play,
 * pause, stop, isPlaying, getCurrentPosition and getDuration check that flag first. Each listener
 * setter wraps the caller's listener in a MediaPlayer listener and passes on only the arguments
 * the VideoPlayer listener takes. Control calls such as start, pause, stop, reset and release
 * catch any exception and print it instead of passing it up.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class MediaPlayerVideoPlayer extends VideoPlayer {

    private MediaPlayer player;
    /**
     * Set to true by prepareAsync and never cleared in this class. It keeps playback calls from
     * reaching MediaPlayer before loading has started.
     */
    private boolean prepared = false;
    public MediaPlayerVideoPlayer(){
        player = new MediaPlayer();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void play() {
       // Before prepareAsync this does nothing. After it, an exception from start, such as
       // MediaPlayer's IllegalStateException in a state it rejects, is printed and swallowed.
       if(prepared){
           try{
               player.start();
           }catch (Exception e){
               e.printStackTrace();
           }

       }
    }

    @Override
    public void pause() {
        if(prepared){
            try{
                player.pause();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean isPlaying() {
        // Returns false both before prepareAsync and when isPlaying throws, so callers cannot tell
        // an error from a player that is not playing.
        if(prepared){
            try{
                return player.isPlaying();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return false;
    }

    @Override
    public void prepareAsync() {
        // Loading runs in the background, and the flag is set as soon as this call returns, before
        // the prepared listener fires.
        player.prepareAsync();
        prepared = true;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setPreparedListener(final OnPreparedListener listener) {
        // The MediaPlayer argument is dropped. This listener must not be null because it is called
        // without a check, unlike the completion, buffering, info, ready and error wrappers.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    @Override
    public void stop() {
        if(prepared){
            try{
                player.stop();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public void reset() {

        // Reset and release skip the prepared check, so they can be called in any state; an
        // exception is only printed.
        try{
            player.reset();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void release() {

        try {
            player.release();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getCurrentPosition() {

        // Returns 0 before prepareAsync and -1 when MediaPlayer throws. For example, a call made
        // before loading starts yields 0, not an error.
        if(!prepared){
           return  0;
        }

        try{
            return player.getCurrentPosition();
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;

    }

    @Override
    public int getDuration() {
        if(!prepared){
            return  0;
        }

        try{
            return player.getDuration();
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void setVideoSizeListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(width,height);
            }
        });
    }

    @Override
    public void prepare(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // Only passes uri and headers to setDataSource; nothing loads until prepareAsync. An
        // IOException from the data source goes up to the caller.
        player.setDataSource(context,uri,headers);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setScreenOnWhilePlaying(looping);
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void setCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               if(listener != null){
                   listener.onCompletion();
               }
            }
        });
    }

    @Override
    public void setBufferingListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if(listener != null){
                    listener.onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public void setInfoListener(final OnInfoListener listener) {
        // Without a listener this returns false, which tells MediaPlayer the info event was not
        // handled. Otherwise the listener's answer goes back to MediaPlayer.
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if(listener != null){
                  return   listener.onInfo(what,extra);
                }
                return false;
            }
        });
    }

    @Override
    public void setReadyListener(final OnReadyListener listener) {
        // Readiness is tied to MediaPlayer's seek-complete event, so onReady fires after each
        // seekTo finishes, not after preparing.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                  if(listener != null){
                     listener.onReady();
                  }
            }
        });
    }

    @Override
    public void setErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(listener != null){
                 // The third argument is always null here. Returning false makes MediaPlayer go on
                 // to call its completion listener, as the Android API defines.
                 return listener.onError(what,extra,null);
                }

                return false;
            }
        });
    }
}
