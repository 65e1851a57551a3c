package com.lorvevia.ergedd.model.audio;

import java.io.Serializable;

/**
 * An audio song of the app server. Stored whole in the download and favourite tables.
 */
public class AudioModel implements Serializable {

    private int id;
    private String name;
    private String resource;
    private boolean show;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public boolean isShow() {
        return show;
    }
}
