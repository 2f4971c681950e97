package extraction;

/** Extractor output: hands out per-track sinks, is told the end of tracks and the seek info. */
public interface OutputTarget {
    TrackSink track(int id, int type);

    void endTracks();

    void seekMap(SeekInfo seekInfo);
}
