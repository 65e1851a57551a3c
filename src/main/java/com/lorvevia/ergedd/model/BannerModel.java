/*
 * Nests the banner answer as record and then slides, so getRecord().getSlides() reaches the list.
 * Each step returns null when its field was never filled.
 */
package com.lorvevia.ergedd.model;

import java.util.List;

/**
 * The slide list of ServerApi.requestBanners.
 */
public class BannerModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private List<Slides> slides;

        public List<Slides> getSlides() {
            return slides;
        }
    }

    /**
     * location and weight are plain ints passed through unchanged; nothing here sorts or filters
     * by them.
     */
    public static class Slides {
        private String name;
        private String image;
        private String url;
        private int location;
        private int weight;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getLocation() {
            return location;
        }

        public int getWeight() {
            return weight;
        }
    }
}
