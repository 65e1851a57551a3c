/*
 * Read-only holder of an audio playlist's id, name, image, item count and show flag; it has
 * getters only and no setters.
 */
package com.lorvevia.ergedd.model.audio;

public class AudioPlaylistModel {

    private int id;
    private String name;
    private String image;
    private int count;
    private boolean show;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public boolean isShow() {
        return show;
    }
}
