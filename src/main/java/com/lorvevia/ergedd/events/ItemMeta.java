package com.lorvevia.ergedd.events;

/**
 * Immutable event pairing an item id and label with its width and height.
 */
public class ItemMeta {
    public final int width;
    public final int height;
    public final String label;
    public final int id;

    public ItemMeta(int id, String label, int width, int height) {
        this.width = width;
        this.height = height;
        this.label = label;
        this.id = id;
    }
}
