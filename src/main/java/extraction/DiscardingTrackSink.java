package extraction;

import java.io.IOException;
import java.io.InputStream;

/** A track sink that skips all data written to it. */
public class DiscardingTrackSink implements TrackSink {
    public DiscardingTrackSink() {
    }

    @Override
    public void format(String mimeType) {
    }

    @Override
    public int sampleData(InputStream input, int length) throws IOException {
        int skipped = 0;
        byte[] scratch = new byte[Math.min(Math.max(length, 1), 4096)];
        while (skipped < length) {
            int n = input.read(scratch, 0, Math.min(scratch.length, length - skipped));
            if (n == -1) {
                break;
            }
            skipped += n;
        }
        return skipped;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size) {
    }
}
