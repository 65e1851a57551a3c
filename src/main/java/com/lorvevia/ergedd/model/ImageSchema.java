package com.lorvevia.ergedd.model;

/**
 * How to ask an image host for a resized image: the hosts it applies to, the URL schema and the
 * values of its resize-mode placeholder.
 */
public class ImageSchema {

    private String[] hosts;
    private String schema;
    private ResizeMode resizeMode;

    public String[] getHosts() {
        return hosts;
    }

    public String getSchema() {
        return schema;
    }

    public ResizeMode getResizeMode() {
        return resizeMode;
    }

    public static class ResizeMode {
        private String center_crop;
        private String no_crop;

        public String getCenter_crop() {
            return center_crop;
        }

        public String getNo_crop() {
            return no_crop;
        }
    }
}
