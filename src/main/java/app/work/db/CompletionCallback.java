package app.work.db;

import android.app.job.JobParameters;

import com.useinsider.insider.SessionPayloadJobService;
import com.useinsider.insider.Stopper;
import com.useinsider.insider.l_2;
import com.useinsider.insider.r0_2;

/**
 * Callback whose {@link #kind} selects what completing it does; {@link #target} and
 * {@link #extra} hold what it works on.
 * <ul>
 * <li>13: identifiers restored; {@code target} (l_2) requests a session start for the reason in
 * {@code extra} (r0_2).</li>
 * <li>14: session payload sent; {@code target} (SessionPayloadJobService) finishes the job
 * {@code extra} (JobParameters).</li>
 * <li>other kinds: an event dispatcher; {@code target} is the Handler events are posted on (may
 * be null), {@code extra} the listener they reach.</li>
 * </ul>
 */
public final class CompletionCallback implements Stopper {

    public final int kind;

    public final Object target;

    public final Object extra;

    public CompletionCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /** Called when the awaited work has finished; {@code result} is what it produced. */
    public void complete(Object result) {
        switch (kind) {
            case 13:
                ((l_2) target).P((r0_2) extra);
                return;
            case 14:
                done();
                return;
            default:
                return;
        }
    }

    @Override
    public void done() {
        if (kind == 14) {
            ((SessionPayloadJobService) target).b((JobParameters) extra);
        } else {
            complete(null);
        }
    }
}
