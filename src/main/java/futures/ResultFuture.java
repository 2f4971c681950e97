package futures;

/**
 * Settable future of one result (for a finished job: whether it must be rescheduled). Completed
 * once, by set or setException; listeners run when it is done. Not generic, as its callers cast to it.
 */
public class ResultFuture extends future.ResultFuture<Object> {
}
