package extraction;

/** Receives one track's format and sample data. */
public interface TrackSink {
}
