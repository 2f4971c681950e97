package app.source;

/** Marker for loadable sources. */
public interface Loadable {
}
