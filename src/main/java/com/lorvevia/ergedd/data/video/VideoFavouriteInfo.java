package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.model.video.VideoModel;

/**
 * A favourite video, keyed by the video id; DownloadManager downloads it and then drops the row.
 */
@DatabaseTable(tableName = "video_favourite")
public class VideoFavouriteInfo {

    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel videoModel;

    public VideoModel getVideoModel() {
        return videoModel;
    }
}
