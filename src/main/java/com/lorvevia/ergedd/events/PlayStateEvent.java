package com.lorvevia.ergedd.events;

/**
 * The audio player's state: 1 playing, 2 paused, 3 stopped. The value never changes.
 */
public class PlayStateEvent {
    private int value;
    public PlayStateEvent(int state) {
        value = state;
    }
    public int getValue() {return value;}
}
