package com.lorvevia.ergedd.events;

/**
 * A step of the audio playback: type 1 loading, 2 pause, 4 play the track at index, 6 resume,
 * 7 stopped. Every sender leaves arg1 and arg2 at 0, and no handler reads them.
 */
public class PlaybackEvent {
    public final int type;
    public final int index;
    public final int arg1;
    public final int arg2;

    public PlaybackEvent(int type, int index, int arg1, int arg2) {
        this.type = type;
        this.index = index;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
