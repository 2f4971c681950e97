package extraction;

/** Told when all tracks of a stream have been found. */
public interface TracksListener {
    void endTracks();
}
