package app.ui.activity;

import app.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Future helpers: an already completed future, and an uninterruptible wait. */
public final class AppInstallRequest {

    private AppInstallRequest() {}

    /** Returns a future that already holds {@code value}. */
    public static <V> ListenableFuture<V> immediate(V value) {
        return new Immediate<>(value);
    }

    /**
     * Waits for the future, ignoring interrupts; the thread is interrupted again afterwards if an
     * interrupt came in while waiting.
     */
    public static <V> V awaitUninterruptibly(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static final class Immediate<V> implements ListenableFuture<V> {
        private final V value;

        Immediate(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
