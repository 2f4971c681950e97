package extraction;

/** Seekability of a stream and its duration. */
public class SeekInfo {
}
