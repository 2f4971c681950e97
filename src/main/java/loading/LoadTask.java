package loading;

import java.io.IOException;

/** A cancellable unit of loading work. */
public interface LoadTask {
    void cancelLoad();

    void load() throws IOException, InterruptedException;
}
