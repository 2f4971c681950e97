/*
 * Reports a source's ready sample and looks up the chunk at a position.
 */
package app.source;

import app.segment.Segment;

/** Loader callback. */
public interface LoadCallback {
    void onSampleReady(Loadable source);

    Segment getChunk(long positionUs);
}
