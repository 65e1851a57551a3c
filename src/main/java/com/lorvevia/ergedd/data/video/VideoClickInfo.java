/*
 * Keeps one row per clicked video in the video_click table; createVideoClickInfo builds that row
 * from a VideoModel, using the video's id as the key and the current time as updateTime.
 */
package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * The last click on a video, keyed by the video id.
 */
@DatabaseTable(tableName = "video_click")
public class VideoClickInfo {

    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    /**
     * The whole VideoModel is written into a single column, so VideoModel must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel videoModel;

    public static VideoClickInfo createVideoClickInfo(VideoModel videoModel) {
        VideoClickInfo info = new VideoClickInfo();
        info.id = videoModel.getId();
        info.videoModel = videoModel;
        info.updateTime = System.currentTimeMillis();
        return info;
    }
}
