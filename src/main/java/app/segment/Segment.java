package app.segment;

/** Data holder. */
public class Segment {
}
