package fallback;

/** What to do after a load error: fall back by type (1 = location, 2 = track) and exclude it for durationMs. */
public class LoadErrorAction {
    public final int type;
    public final long durationMs;

    public LoadErrorAction(int type, long durationMs) {
        this.type = type;
        this.durationMs = durationMs;
    }
}
