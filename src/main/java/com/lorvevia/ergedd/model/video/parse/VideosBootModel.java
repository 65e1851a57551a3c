/*
 * Wraps a list of VideoModel under record, so getRecord().getVideos() reaches the videos; either
 * step returns null when that field was never set.
 */
package com.lorvevia.ergedd.model.video.parse;

import com.lorvevia.ergedd.model.video.VideoModel;

import java.util.List;

public class VideosBootModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private List<VideoModel> videos;

        public List<VideoModel> getVideos() {
            return videos;
        }
    }
}
