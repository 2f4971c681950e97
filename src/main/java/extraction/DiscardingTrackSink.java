package extraction;

/** A track sink that skips all data written to it. */
public class DiscardingTrackSink implements TrackSink {
}
