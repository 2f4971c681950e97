package callbacks;

/** Work handed to a task; its result completes the task's completer. */
public interface ActivityCallback {

    Object invoke() throws Exception;
}
