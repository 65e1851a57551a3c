package com.lorvevia.ergedd.events;

/**
 * Progress of one video download; status -1 marks a failure.
 */
public class VideoDownloadEvent {
    public int id;
    public long totalSize;
    public long downloadedBytes;
    public int status;

    public VideoDownloadEvent(int id, long totalSize, long downloadedBytes, int status) {
        this.id = id;
        this.totalSize = totalSize;
        this.downloadedBytes = downloadedBytes;
        this.status = status;
    }
}
