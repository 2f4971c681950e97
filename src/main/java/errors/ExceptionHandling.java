package errors;

/**
 * Routes an uncaught task exception to the current thread's uncaught-exception handler.
 */
public final class ExceptionHandling {
    private ExceptionHandling() {
    }

    public static void handle(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}
