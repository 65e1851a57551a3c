package com.lorvevia.ergedd.data.audio;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.model.audio.AudioModel;

/**
 * A favourite audio song, keyed by the audio id; DownloadManager downloads it and then drops the row.
 */
@DatabaseTable(tableName = "audio_favourite")
public class AudioFavouriteInfo {

    @DatabaseField(id = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "updateTime")
    private long updateTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioModel audioModel;

    public int getId() {
        return id;
    }

    public AudioModel getAudioModel() {
        return audioModel;
    }
}
