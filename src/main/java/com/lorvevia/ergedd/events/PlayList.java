package com.lorvevia.ergedd.events;

import com.lorvevia.ergedd.model.audio.AudioModel;

import java.util.List;

/**
 * Mutable event carrying an audio list, a position in it, a name and the playlist id. The
 * setters replace the fields in place.
 */
public class PlayList {
    public List<AudioModel> items;
    public int index;
    public String name;
    public int playlistId;

    public PlayList(List<AudioModel> items, int index, String name, int playlistId) {
        this.items = items;
        this.index = index;
        this.name = name;
        this.playlistId = playlistId;
    }

    public void setItems(List<AudioModel> items) {
        this.items = items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }
}
