/*
 * Read-only holder of a banner's title, image URL and link URL; it has getters only.
 */
package com.lorvevia.ergedd.model;

public class Banner {

    private String title;
    private String image_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
