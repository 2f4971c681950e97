package app.media.ts;

/**
 * Per-section output handed to section readers at setup.
 */
public class SectionState {
}
