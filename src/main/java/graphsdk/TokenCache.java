package graphsdk;

/** A token slot; the int picks which one. */
public final class TokenCache {
    private final int kind;

    public TokenCache(int kind) {
        this.kind = kind;
    }
}
