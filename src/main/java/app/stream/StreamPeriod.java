package app.stream;

import app.source.TrackGroupArray;

/** A media period over several sample streams; prepared when all its streams are. */
public class StreamPeriod {
    /** Receives the period's events. */
    public interface Callback {
        void onSampleReady(StreamPeriod period);

        void onPrepared(StreamPeriod period);
    }

    public final Callback callback;
    public final SampleStreamWrapper[] streams;
    public int pendingPrepareCount;
    public TrackGroupArray trackGroups;

    public StreamPeriod(Callback callback, SampleStreamWrapper... streams) {
        this.callback = callback;
        this.streams = streams;
        this.pendingPrepareCount = streams.length;
    }
}
