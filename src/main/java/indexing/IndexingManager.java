package indexing;

import java.util.Timer;
import java.util.function.Consumer;

/** Owns the indexing timer; submit sends an indexing request and remembers its tree hash. */
public class IndexingManager {

    public static final String TAG = "IndexingManager";

    public Timer timer;

    public String lastHash;

    private final Consumer<Object> sender;

    public IndexingManager(Consumer<Object> sender) {
        this.sender = sender;
    }

    public void submit(Object request, String hash) {
        sender.accept(request);
        lastHash = hash;
    }
}
