package extraction;

import java.io.IOException;
import java.io.InputStream;

/** Receives one track's format and sample data. */
public interface TrackSink {
    void format(String mimeType);

    /** Consumes up to length bytes of sample data from input; returns how many were consumed. */
    int sampleData(InputStream input, int length) throws IOException;

    void sampleMetadata(long timeUs, int flags, int size);
}
