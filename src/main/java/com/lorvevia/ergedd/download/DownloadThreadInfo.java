package com.lorvevia.ergedd.download;

/**
 * One byte range of a Downloader: the part's index, its inclusive start and end offsets, the
 * bytes of it already written and the URL it comes from.
 */
public class DownloadThreadInfo {

    private int threadId;
    private int start;
    private int end;
    private int finished;
    private String url;

    public DownloadThreadInfo(int threadId, int start, int end, int finished, String url) {
        this.threadId = threadId;
        this.start = start;
        this.end = end;
        this.finished = finished;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getUrl() {
        return url;
    }
}
