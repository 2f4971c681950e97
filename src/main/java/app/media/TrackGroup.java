package app.media;

/** Data holder. */
public class TrackGroup {
}
