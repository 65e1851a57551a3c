/*
 * Read-only holder of an audio category's id and name, with no setters.
 */
package com.lorvevia.ergedd.model.audio;

public class AudioCategoryModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
