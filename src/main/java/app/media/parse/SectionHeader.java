package app.media.parse;

/**
 * Header of the stream whose sections a reader is given.
 */
public class SectionHeader {
}
