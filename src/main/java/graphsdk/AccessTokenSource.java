package graphsdk;

/** Where an access token came from; says whether the token can be extended. */
public enum AccessTokenSource {
    NONE(false),
    APPLICATION_NATIVE(true),
    WEB_VIEW(true),
    TEST_USER(true),
    CLIENT_TOKEN(false);

    private final boolean canExtend;

    AccessTokenSource(boolean canExtend) {
        this.canExtend = canExtend;
    }

    public boolean canExtendToken() {
        return canExtend;
    }
}
