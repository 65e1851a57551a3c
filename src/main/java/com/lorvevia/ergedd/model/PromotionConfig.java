/*
 * Read-only holder of a promotion's title, link URL and image URL; it has getters only.
 */
package com.lorvevia.ergedd.model;

public class PromotionConfig {

    private String title;
    private String url;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
