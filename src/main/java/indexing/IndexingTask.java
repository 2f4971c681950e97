package indexing;

import java.util.TimerTask;
import java.util.function.Supplier;

import app.dispatch3.TaskRunnable;

/** One indexing pass: takes the current view-tree text and hands it to TaskRunnable kind 26. */
public class IndexingTask extends TimerTask {

    private final IndexingManager manager;

    private final Supplier<String> tree;

    public IndexingTask(IndexingManager manager, Supplier<String> tree) {
        this.manager = manager;
        this.tree = tree;
    }

    @Override
    public void run() {
        String text = tree.get();
        if (text != null) {
            new TaskRunnable(26, text, manager).run();
        }
    }
}
