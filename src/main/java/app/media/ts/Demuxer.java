package app.media.ts;

import android.util.SparseArray;

/**
 * Transport stream demuxer state: the stream readers by id, how many were added, and the mode
 * (2 keeps the entry under id 0).
 */
public class Demuxer {

    public final SparseArray<Stream> streams = new SparseArray<>();
    public int streamCount;
    public int mode;

    public Demuxer(final int mode) {
        this.mode = mode;
    }
}
