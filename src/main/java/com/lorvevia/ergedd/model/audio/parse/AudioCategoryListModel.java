/*
 * Wraps a list of AudioCategoryModel under record, so getRecord().getCategoryList() reaches the
 * categories; either step returns null when its field was never set.
 */
package com.lorvevia.ergedd.model.audio.parse;

import com.lorvevia.ergedd.model.audio.AudioCategoryModel;

import java.util.List;

public class AudioCategoryListModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private List<AudioCategoryModel> categoryList;

        public List<AudioCategoryModel> getCategoryList() {
            return categoryList;
        }
    }
}
