/*
 * Maps one row of the video_download table. The factory fills only the id, the serialized
 * VideoModel and a creation time, and callers then set path, sizes, resource, source and the
 * finished flag through the setters. isExist checks the stored path against the file system, so a
 * row may say finished while its file is gone.
 */
package com.lorvevia.ergedd.data.video;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.model.video.VideoModel;

import java.io.File;

/**
 * A downloaded (or downloading) video, keyed by the video id. Source 0 is a user download.
 */
@DatabaseTable(tableName = "video_download")
public class VideoDownloadInfo {

    /**
     * The video id is the primary key, so the table holds at most one row per video.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "is_finished")
    private boolean is_finished;
    @DatabaseField
    private String video_local_path;
    @DatabaseField
    private int video_file_szie;
    @DatabaseField
    private int video_download_size;
    @DatabaseField
    private String resource;
    @DatabaseField
    private int source;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    /**
     * Stored serialized in one column; what getVideoModel returns reflects the video as it was
     * when the row was saved.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel videoModel;

    /**
     * Fields not set here keep Java defaults: a null path, sizes of 0, source 0 and is_finished
     * false.
     */
    public static VideoDownloadInfo createVideoDownloadInfoByVideoModel(VideoModel videoModel) {
        VideoDownloadInfo info = new VideoDownloadInfo();
        info.id = videoModel.getId();
        info.videoModel = videoModel;
        info.updateTime = System.currentTimeMillis();
        return info;
    }

    public int getId() {
        return id;
    }

    public boolean is_finished() {
        return is_finished;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public String getVideo_local_path() {
        return video_local_path;
    }

    public void setVideo_local_path(String video_local_path) {
        this.video_local_path = video_local_path;
    }

    public void setVideo_file_szie(int video_file_szie) {
        this.video_file_szie = video_file_szie;
    }

    public void setVideo_download_size(int video_download_size) {
        this.video_download_size = video_download_size;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * True only when a path is stored and a file exists at it; a null or empty path returns false
     * without touching the disk. is_finished is not checked, so a partial file also counts.
     */
    public boolean isExist() {
        return !TextUtils.isEmpty(video_local_path) && new File(video_local_path).exists();
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }
}
