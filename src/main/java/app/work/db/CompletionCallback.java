package app.work.db;

import android.app.job.JobParameters;

import com.useinsider.insider.SessionPayloadJobService;
import com.useinsider.insider.Stopper;
import com.useinsider.insider.l_2;
import com.useinsider.insider.r0_2;

/** Kind 13: l_2 starts a session for reason r0_2; 14: the job service finishes its job; else an audio event dispatcher (Handler, listener). */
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
        if (kind == 13) {
            ((l_2) target).P((r0_2) extra);
        } else if (kind == 14) {
            done();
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
