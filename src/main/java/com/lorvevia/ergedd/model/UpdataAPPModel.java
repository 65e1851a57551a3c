package com.lorvevia.ergedd.model;

/**
 * The upgrade check's answer: whether a newer version exists and where to get it.
 */
public class UpdataAPPModel {

    private Record record;

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private boolean upgrade;
        private String upgrade_url;
        private long upgrade_version;

        public boolean getUpgrade() {
            return upgrade;
        }

        public String getUpgrade_url() {
            return upgrade_url;
        }

        public long getUpgrade_version() {
            return upgrade_version;
        }
    }
}
