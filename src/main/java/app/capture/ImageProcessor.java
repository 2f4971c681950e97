package app.capture;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** Processes images on its executor and hands them to the output; released, it only closes them. */
public class ImageProcessor {
    public final AtomicBoolean released = new AtomicBoolean(false);

    private final Executor executor;
    private final Consumer<CapturedImage> output;

    public ImageProcessor(Executor executor, Consumer<CapturedImage> output) {
        this.executor = executor;
        this.output = output;
    }

    /** Runs {@code task} on the executor, or {@code fallback} here when the executor rejects it. */
    public void post(Runnable task, Runnable fallback) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            fallback.run();
        }
    }

    public void process(CapturedImage image) {
        if (released.get()) {
            image.close();
            return;
        }
        output.accept(image);
    }
}
