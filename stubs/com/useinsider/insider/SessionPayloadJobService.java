// Stand-in for the Insider SDK's session-payload job service (not served by any registry): b(params) finishes the job.
package com.useinsider.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dispatch3.TaskRunnable;

public class SessionPayloadJobService extends JobService {

    /** Parameters of the jobs finished through b, in order. */
    public final java.util.List<JobParameters> finishedJobs = new java.util.ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(new TaskRunnable(4, this, params)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /** Finishes the job without rescheduling. */
    public boolean b(JobParameters params) {
        synchronized (finishedJobs) {
            finishedJobs.add(params);
        }
        jobFinished(params, false);
        return true;
    }
}
