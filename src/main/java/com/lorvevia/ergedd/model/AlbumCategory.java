package com.lorvevia.ergedd.model;

public class AlbumCategory {

    private int id;
    private String name;
    private int copyright_sensitive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored int flag unchanged, not a boolean.
     */
    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }
}
