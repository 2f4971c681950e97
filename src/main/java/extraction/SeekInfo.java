package extraction;

/** Seekability of a stream and its duration (microseconds; a negative value when unknown). */
public class SeekInfo {
    private final boolean seekable;
    private final long durationUs;

    public SeekInfo(boolean seekable, long durationUs) {
        this.seekable = seekable;
        this.durationUs = durationUs;
    }

    public boolean isSeekable() {
        return seekable;
    }

    public long getDurationUs() {
        return durationUs;
    }
}
