package auth;

import java.util.concurrent.atomic.AtomicBoolean;

/** Refreshes tokens one at a time: refreshing is set while one is under way. */
public class TokenRefresher {

    public final AtomicBoolean refreshing = new AtomicBoolean(false);
}
