package graphsdk;

/** Describes the Graph call that refreshes a token: its path and grant_type. */
public interface TokenRefreshInfo {
    String graphPath();

    String grantType();
}
