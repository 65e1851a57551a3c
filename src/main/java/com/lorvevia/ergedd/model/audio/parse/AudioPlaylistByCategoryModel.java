/*
 * Wraps a list of AudioPlaylistModel under record, so getRecord().getPlaylist() reaches the
 * playlists; either step returns null when its field was never set.
 */
package com.lorvevia.ergedd.model.audio.parse;

import com.lorvevia.ergedd.model.audio.AudioPlaylistModel;

import java.util.List;

public class AudioPlaylistByCategoryModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private List<AudioPlaylistModel> playlist;

        public List<AudioPlaylistModel> getPlaylist() {
            return playlist;
        }
    }
}
