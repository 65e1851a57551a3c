package com.lorvevia.ergedd.data.video;

/**
 * Where a video is played from: its file sections (URL and MD5) and a mark naming the source.
 */
public class PlayInfo {

    private Section[] sections;
    private String mark;

    public Section[] getSections() {
        return sections;
    }

    public String getMark() {
        return mark;
    }

    public static class Section {
        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
