package com.lorvevia.ergedd.events;

/**
 * Progress of one audio download, keyed by its URL and id; status -1 marks a failure.
 */
public class AudioDownloadEvent {
    public final String url;
    public final int id;
    public final long totalSize;
    public final long downloadedBytes;
    public final int status;

    public AudioDownloadEvent(String url, int id, long totalSize, long downloadedBytes, int status) {
        this.url = url;
        this.id = id;
        this.totalSize = totalSize;
        this.downloadedBytes = downloadedBytes;
        this.status = status;
    }
}
