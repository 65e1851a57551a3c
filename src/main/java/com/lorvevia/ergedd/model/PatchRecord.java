package com.lorvevia.ergedd.model;

/**
 * One installed patch, uploaded with PatchAPI.patchRecords.
 */
public class PatchRecord {

    private String id;
    private long time;

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
