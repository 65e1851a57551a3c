package com.lorvevia.ergedd.events;

/**
 * Wraps one int as an event. There is no setter, so the value never changes.
 */
public class IntBox {
    private int value;
    public IntBox(int i) {
        value = i;
    }
    public int getValue() {return value;}
}
