package concurrent;

import java.util.concurrent.Callable;

/**
 * Produces the value delivered to a ResultHandler.
 */
public interface ResultCallable extends Callable<Object> {
    @Override
    Object call() throws Exception;
}
