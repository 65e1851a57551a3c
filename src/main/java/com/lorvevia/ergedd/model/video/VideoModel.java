/*
 * Carries a video's id, name, image, play and download URLs, counters and flags. Unlike the other
 * models it has setters for id, name, image, resource and downloadUrl, so a video can be built or
 * edited locally.
 */
package com.lorvevia.ergedd.model.video;

import java.io.Serializable;

/**
 * A video of the app server. Stored whole in the download, favourite and click tables.
 */
public class VideoModel implements Serializable {

    /**
     * The factories of the download and click rows copy this int into their key, so a later setId
     * does not change a row already built.
     */
    private int id;
    private String name;
    private String image;
    private String resource;
    private String downloadUrl;
    /**
     * A plain int with only a getter; no code here reads meaning into its values.
     */
    private int download_type;
    private int playCount;
    private String iqiyiFileid;
    private boolean show;
    private int copyright_sensitive;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownload_type() {
        return download_type;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getIqiyiFileid() {
        return iqiyiFileid;
    }

    public boolean isShow() {
        return show;
    }

    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    /** Where a video list comes from: an album, or a playlist of the app server. */
    public enum Type {
        ALBUM, PLAYLIST
    }
}
