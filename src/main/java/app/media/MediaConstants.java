package app.media;

import java.util.UUID;

/** Media constants. */
public final class MediaConstants {
    /** The UUID used when none is given. */
    public static final UUID defaultUuid = new UUID(0L, 0L);

    private MediaConstants() {}
}
