package com.lorvevia.ergedd.data;

/**
 * One A/B test of the device answer: the test key and the group the server put this device in.
 */
public class ABTest {
    private String key;
    private String group;

    public String getKey() {
        return key;
    }

    public String getGroup() {
        return group;
    }
}
