package app.media;

/** Audio attributes to apply: content type, flags and usage. */
public class AudioSettings {
    public final int contentType;
    public final int flags;
    public final int usage;

    public AudioSettings(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
