package app.media.ts;

import app.media.reader.SectionReader;

/**
 * Entry for one stream id, wrapping the reader of its sections.
 */
public class Stream {

    public final SectionReader reader;

    public Stream(final SectionReader reader) {
        this.reader = reader;
    }
}
