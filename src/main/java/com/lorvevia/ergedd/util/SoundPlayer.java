/*
 * Plays short UI sound effects from a single SoundPool, only for users in group A of the audio
 * effect test. init loads two raw sounds and maps each resource ID to its pool sample ID. play
 * pauses the current stream before starting the new sound, and release frees the pool. All state
 * is static, so every caller shares one pool.
 */
package com.lorvevia.ergedd.util;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.AppInfo;

import java.util.HashMap;

public class SoundPlayer {
    private static SoundPool soundPool;
    /**
     * release does not clear this map; a later init reloads both sounds and overwrites the
     * entries.
     */
    private static HashMap<Integer, Integer> soundIds = new HashMap<>();
    private static int currentStreamId;

    public static void init() {
        if (AbTestManager.getInstance().isInGroupA(AbTestManager.audioEffectTest)) {
            soundPool = createPool();
        }
    }

    public static void release() {
        if (soundPool != null) {
            if (currentStreamId >= 0) {
                soundPool.stop(currentStreamId);
            }
            soundPool.release();
            soundPool = null;
        }
    }

    private static SoundPool createPool() {
        SoundPool soundPool = null;
        try {
            // At most one stream, so only one effect sounds at a time.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            int helpId = soundPool.load(AppInfo.getApplication(), R.raw.help, 1);
            soundIds.put(R.raw.help, helpId);

            int actionId = soundPool.load(AppInfo.getApplication(), R.raw.action, 1);
            soundIds.put(R.raw.action, actionId);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return soundPool;
    }

    public static void play(int resId) {
        if (soundPool != null
                && AbTestManager.getInstance().isInGroupA(AbTestManager.audioEffectTest)) {
            soundPool.pause(currentStreamId);
            if (soundIds.get(resId) != null) {
                // Plays at full volume on both channels with no loop and at normal speed. An
                // unknown resId plays nothing, but the previous sound stays paused.
                currentStreamId = soundPool.play(soundIds.get(resId), 1, 1, 0, 0, 1);
            }
        }
    }
}
