package com.lorvevia.ergedd.events;

/**
 * Immutable record of one download part and its count of finished bytes.
 */
public class DownloadPart {
    public final String url;
    public final int index;
    public final long start;
    public final long end;
    public final int done;

    public DownloadPart(String url, int index, long start, long end, int done) {
        this.url = url;
        this.index = index;
        this.start = start;
        this.end = end;
        this.done = done;
    }
}
