package com.lorvevia.ergedd.events;

import com.lorvevia.ergedd.model.audio.AudioModel;

import java.util.List;

/**
 * Mutable event carrying an audio list, a position in it, a name and a mode. The setters replace
 * the fields in place.
 */
public class PlayList {
    public List<AudioModel> items;
    public int index;
    public String name;
    public int mode;

    public PlayList(List<AudioModel> items, int index, String name, int mode) {
        this.items = items;
        this.index = index;
        this.name = name;
        this.mode = mode;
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
