/*
 * Wraps a list of AudioModel under record, so getRecord().getAudios() reaches the songs; either
 * step returns null when that field was never set.
 */
package com.lorvevia.ergedd.model.audio.parse;

import com.lorvevia.ergedd.model.audio.AudioModel;

import java.util.List;

public class AudioBootModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private List<AudioModel> audios;

        public List<AudioModel> getAudios() {
            return audios;
        }
    }
}
