package locks;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/** A permit taken from a semaphore; release gives it back once. */
public final class ReleasableLock {

    private final Semaphore semaphore;

    private final AtomicBoolean held = new AtomicBoolean(true);

    private ReleasableLock(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public static ReleasableLock acquire(Semaphore semaphore) throws InterruptedException {
        semaphore.acquire();
        return new ReleasableLock(semaphore);
    }

    public boolean release() {
        if (held.compareAndSet(true, false)) {
            semaphore.release();
            return true;
        }
        return false;
    }
}
