package app.media.time;

/**
 * Timestamp source handed to section readers at setup.
 */
public class Clock {
}
