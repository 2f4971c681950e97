package app.stream;

import app.source.Loadable;
import app.source.TrackGroupArray;

/** One sample stream; its track groups are known once it is prepared. */
public class SampleStreamWrapper implements Loadable {
    public TrackGroupArray trackGroups;

    public void checkPrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException();
        }
    }
}
