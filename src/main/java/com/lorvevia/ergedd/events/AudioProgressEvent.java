package com.lorvevia.ergedd.events;

/**
 * Immutable event of the playing item: its id and label with the elapsed and total seconds.
 */
public class AudioProgressEvent {
    public final int elapsed;
    public final int total;
    public final String label;
    public final int id;

    public AudioProgressEvent(int id, String label, int elapsed, int total) {
        this.elapsed = elapsed;
        this.total = total;
        this.label = label;
        this.id = id;
    }
}
