package app.stream;

/** Stream settings: a count, a scale and a flag. */
public class StreamSettings {
    public final int count;
    public final float scale;
    public final boolean enabled;

    public StreamSettings(int count, float scale, boolean enabled) {
        this.count = count;
        this.scale = scale;
        this.enabled = enabled;
    }
}
