package graphsdk;

/** Where an access token came from; says whether the token can be extended. */
public enum AccessTokenSource {
    NONE(false),
    WEB_VIEW(true);

    private final boolean canExtend;

    AccessTokenSource(boolean canExtend) {
        this.canExtend = canExtend;
    }

    public boolean canExtendToken() {
        return canExtend;
    }
}
