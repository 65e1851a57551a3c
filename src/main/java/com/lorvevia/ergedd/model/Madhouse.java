package com.lorvevia.ergedd.model;

/**
 * A DSP ad answer: the image, its impression trackers, the click target and click trackers.
 */
public class Madhouse {

    private String imgurl;
    private String[] imgtracking;
    private String clickurl;
    private String[] thclkurl;

    public String getImgurl() {
        return imgurl;
    }

    public String[] getImgtracking() {
        return imgtracking;
    }

    public String getClickurl() {
        return clickurl;
    }

    public String[] getThclkurl() {
        return thclkurl;
    }
}
