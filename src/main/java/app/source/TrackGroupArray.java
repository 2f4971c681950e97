/*
 * Track group array fixed at construction; the varargs array is cloned, so the caller changing its
 * own array has no effect.
 */
package app.source;

import app.media.TrackGroup;

/** Immutable array of track groups. */
public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups.clone();
        this.length = groups.length;
    }

    public TrackGroup get(int index) {
        return groups[index];
    }
}
