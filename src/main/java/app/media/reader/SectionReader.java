package app.media.reader;

import app.media.ts.Demuxer;

/**
 * Reads the sections carried on one stream id for its demuxer.
 */
public class SectionReader {

    public final Demuxer demuxer;
    public final int pid;

    public SectionReader(final Demuxer demuxer, final int pid) {
        this.demuxer = demuxer;
        this.pid = pid;
    }
}
