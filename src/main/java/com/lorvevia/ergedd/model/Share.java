package com.lorvevia.ergedd.model;

import android.graphics.Bitmap;

/**
 * What the share helpers send: title, text, link and an image (URL, local path or bitmap).
 */
public class Share {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String imagePath;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
