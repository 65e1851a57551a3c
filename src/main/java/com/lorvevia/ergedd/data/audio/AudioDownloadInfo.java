/*
 * One row of the audio_download table per audio id, keeping the whole AudioModel as serialized
 * bytes next to the download's path, sizes, finished flag and time.
 */
package com.lorvevia.ergedd.data.audio;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.model.audio.AudioModel;

/**
 * A downloaded (or downloading) audio song, keyed by the audio id.
 */
@DatabaseTable(tableName = "audio_download")
public class AudioDownloadInfo {

    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "is_finished")
    private boolean is_finished;
    @DatabaseField
    private String audio_local_path;
    /**
     * Column names default to field names, so renaming a field here changes its column, and
     * onUpgrade adds no columns.
     */
    @DatabaseField
    private int audio_file_szie;
    @DatabaseField
    private int audio_download_size;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    /**
     * SERIALIZABLE stores the model as a byte blob, so AudioModel must stay Serializable and
     * compatible for old rows to be read.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioModel audioModel;

    /**
     * Sets only id, model and time: a new row starts unfinished, with no path and both sizes 0,
     * until the setters run.
     */
    public static AudioDownloadInfo createAudioDownloadInfo(AudioModel audioModel) {
        AudioDownloadInfo info = new AudioDownloadInfo();
        info.id = audioModel.getId();
        info.audioModel = audioModel;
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

    public String getAudio_local_path() {
        return audio_local_path;
    }

    public void setAudio_local_path(String audio_local_path) {
        this.audio_local_path = audio_local_path;
    }

    public void setAudio_file_szie(int audio_file_szie) {
        this.audio_file_szie = audio_file_szie;
    }

    public void setAudio_download_size(int audio_download_size) {
        this.audio_download_size = audio_download_size;
    }

    public AudioModel getAudioModel() {
        return audioModel;
    }
}
