/*
 * Keeps the playlist, index, play mode and limit in static fields so screens can set them before
 * the service exists, while the one running instance owns a MediaPlayer and a main-thread Handler.
 * A play request resets the player, chooses a local file or the server URL, prepares
 * asynchronously, and onPrepared then starts playback and the one-second progress tick. On
 * completion the song limit is consumed and the next index follows the play mode; errors and an
 * exhausted limit both end in stopPlayback. Notification actions are reposted as PlaybackEvents,
 * so they reach the same handler the mini player uses.
 */
package com.lorvevia.ergedd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.events.PlaybackEvent;
import com.lorvevia.ergedd.events.PlayStateEvent;
import com.lorvevia.ergedd.events.AudioProgressEvent;
import com.lorvevia.ergedd.model.audio.AudioModel;
import com.lorvevia.ergedd.stats.ImpressionLimit;
import com.lorvevia.ergedd.stats.MediaNotifier;
import com.lorvevia.ergedd.stats.NoLimit;
import com.lorvevia.ergedd.util.MediaListLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * Plays the audio playlist in the background. The playlist, play mode and sleep limit are set
 * statically by the screens, then the service is started with an action.
 * Posts AudioProgressEvent (id, name, elapsed s, total s) each second, PlayStateEvent 1 playing /
 * 2 paused / 3 stopped, and PlaybackEvent type 7 when stopped. Listens to the PlaybackEvents the
 * mini player posts: type 2 pause, 4 play the track at index, 6 resume.
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_NEXT = "ACTION_NEXT";

    // Play modes: 12 in order, 13 single loop, 14 random
    private static int playMode = 12;
    /**
     * setPlaylist replaces this list with a copy, and appendPage adds further pages to it.
     */
    private static List<AudioModel> playlist = new ArrayList<>();
    private static int currentIndex = -1;
    private static int playlistId;
    /**
     * Once true, loadMoreIfNeeded requests no further page.
     */
    private static boolean allLoaded;
    // Timer modes: 21 none, 22 by songs, 23 by time
    private static ImpressionLimit limit = new NoLimit();
    private static int limitMode = 21;
    private static OnLimitReachedListener limitListener;
    /**
     * Set in onCreate and cleared in onDestroy; while it is null the static queries report nothing
     * playing.
     */
    private static AudioPlayerService instance;

    private MediaPlayer player;
    private boolean prepared;
    /**
     * Stops the same next page from being requested twice while a load is running; appendPage
     * clears it.
     */
    private boolean loadingMore;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    public interface OnLimitReachedListener {
        void onLimitReached();
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    /**
     * Swapping the limit does not reset it. Mode 22 counts songs at completion and 23 counts
     * milliseconds each tick, but isExhausted is checked at every completion whatever the mode.
     */
    public static void setLimit(ImpressionLimit impressionLimit, int mode) {
        limit = impressionLimit;
        limitMode = mode;
    }

    public static void setOnLimitReachedListener(OnLimitReachedListener listener) {
        limitListener = listener;
    }

    /**
     * id is the playlist the items come from (0 for the cached list); further pages of a
     * playlist are loaded while its last tracks play.
     */
    public static void setPlaylist(List<AudioModel> items, int index, String name, int id) {
        playlist = new ArrayList<>(items);
        currentIndex = index;
        playlistId = id;
        // A size that is not a multiple of 20 means the list is complete: 35 items sets allLoaded
        // true, while 40 leaves it false so more pages may load.
        allLoaded = items.size() % 20 != 0;
    }

    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public static int getCurrentIndex() {
        // Gives -1 while the service is not running or the list is empty, even if currentIndex
        // still holds an old value.
        return instance == null || playlist.isEmpty() ? -1 : currentIndex;
    }

    public static boolean isPrepared() {
        return instance != null && instance.prepared;
    }

    public static boolean isPlaying() {
        return isPrepared() && instance.player.isPlaying();
    }

    /**
     * The host screen came back: tell its mini player the current state again.
     */
    public static void onHostResume(FragmentActivity activity) {
        // Nothing is posted unless a track is prepared, so after a stop the mini player keeps the
        // state it has.
        if (isPrepared()) {
            EventBus.getDefault().post(new PlayStateEvent(isPlaying() ? 1 : 2));
        }
    }

    /**
     * Appends a further page of the playlist, loaded through PlaylistUpdateListener.
     */
    static void appendPage(AudioPlayerService service, List list) {
        // A page under 20 items, or null, marks the list complete; for example a page of 12 is
        // added and allLoaded becomes true.
        service.loadingMore = false;
        if (list == null || list.size() < 20) {
            allLoaded = true;
        }
        if (list != null) {
            playlist.addAll(list);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent does nothing, and START_NOT_STICKY keeps the system from
        // recreating the service once it is killed.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play(currentIndex);
        } else if (ACTION_STOP.equals(action)) {
            // The notification's play/pause button
            if (isPlaying()) {
                // Posts an event instead of pausing directly, so the mini player and this service
                // react to the same step.
                EventBus.getDefault().post(new PlaybackEvent(2, currentIndex, 0, 0));
            } else if (prepared) {
                EventBus.getDefault().post(new PlaybackEvent(6, currentIndex, 0, 0));
            }
        } else if (ACTION_NEXT.equals(action)) {
            if (currentIndex >= 0) {
                // The index may run past the end; play then wraps it to 0.
                EventBus.getDefault().post(new PlaybackEvent(4, currentIndex + 1, 0, 0));
            }
        }
        return START_NOT_STICKY;
    }

    public void onEventMainThread(PlaybackEvent event) {
        switch (event.type) {
            case 2:
                if (isPlaying()) {
                    player.pause();
                    EventBus.getDefault().post(new PlayStateEvent(2));
                }
                break;
            case 4:
                play(event.index);
                break;
            case 6:
                // Resumes only a prepared, paused track; a request that comes before onPrepared is
                // dropped.
                if (prepared && !player.isPlaying()) {
                    player.start();
                    EventBus.getDefault().post(new PlayStateEvent(1));
                }
                break;
        }
    }

    private void play(int index) {
        if (playlist.isEmpty()) {
            return;
        }
        // Past the end wraps to the first track
        currentIndex = index >= 0 && index < playlist.size() ? index : 0;
        AudioModel item = playlist.get(currentIndex);
        // Cleared before the reset so the static queries and the tick treat the player as idle
        // until onPrepared.
        prepared = false;
        handler.removeCallbacks(progressTick);
        try {
            player.reset();
            player.setDataSource(getSource(item));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source stops playback and skips the notification and the page loading below.
            stopPlayback();
            return;
        }
        MediaNotifier.getInstance().showAudioInService(this, item);
        loadMoreIfNeeded();
    }

    /**
     * A finished download plays from its file, anything else from the server.
     */
    private String getSource(AudioModel item) {
        AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(item.getId());
        // Falls back to the server resource when the row is missing or unfinished, has no path, or
        // its file is gone.
        if (info != null && info.is_finished() && info.getAudio_local_path() != null
                && new File(info.getAudio_local_path()).exists()) {
            return info.getAudio_local_path();
        }
        return item.getResource();
    }

    private void loadMoreIfNeeded() {
        // Loads when the current track is one of the last two: with 20 items, index 18 or 19
        // requests items from 20 on. A playlistId of 0 never loads.
        if (playlistId > 0 && !allLoaded && !loadingMore && currentIndex >= playlist.size() - 2) {
            loadingMore = true;
            MediaListLoader.getInstance().loadPlaylistAudio(playlist.size(), 20, playlistId, PlaylistUpdateListener.create(this));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        EventBus.getDefault().post(new PlayStateEvent(1));
        handler.post(progressTick);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTick);
        if (limitMode == 22) {
            limit.consume(this, 1);
        }
        if (limit.isExhausted(this)) {
            onLimitReached();
            return;
        }
        switch (playMode) {
            case 13:
                play(currentIndex);
                break;
            case 14:
                // The offset runs from 1 to size-1, so the same track is never replayed: with 5
                // items at index 2 the result is 3, 4, 0 or 1. A single-item list plays index 0.
                play(playlist.size() > 1 ? (currentIndex + 1 + random.nextInt(playlist.size() - 1)) % playlist.size() : 0);
                break;
            default:
                play(currentIndex + 1);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion.
        return true;
    }

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                return;
            }
            // While paused the tick keeps rescheduling itself but posts nothing and consumes no
            // time.
            if (player.isPlaying()) {
                AudioModel item = playlist.get(currentIndex);
                EventBus.getDefault().post(new AudioProgressEvent(item.getId(), item.getName(),
                        player.getCurrentPosition() / 1000, player.getDuration() / 1000));
                if (limitMode == 23) {
                    // Time mode consumes 1000 ms for each playing second, matching the tick's
                    // delay.
                    limit.consume(AudioPlayerService.this, 1000);
                    if (limit.isExhausted(AudioPlayerService.this)) {
                        onLimitReached();
                        return;
                    }
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private void onLimitReached() {
        stopPlayback();
        if (limitListener != null) {
            limitListener.onLimitReached();
        }
    }

    private void stopPlayback() {
        handler.removeCallbacks(progressTick);
        prepared = false;
        // reset keeps the MediaPlayer reusable for the next play; only onDestroy releases it.
        player.reset();
        stopForeground(true);
        MediaNotifier.getInstance().dismiss();
        EventBus.getDefault().post(new PlayStateEvent(3));
        EventBus.getDefault().post(new PlaybackEvent(7, currentIndex, 0, 0));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressTick);
        EventBus.getDefault().unregister(this);
        player.release();
        MediaNotifier.getInstance().dismiss();
        // Cleared after release so the static queries stop reaching a released player.
        instance = null;
        super.onDestroy();
    }
}
