// Stand-in for data transport's JobInfoSchedulerService (not served by any registry): a(service, params) finishes the job.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.ArrayList;
import java.util.List;

public class JobInfoSchedulerService extends JobService {

    /** Parameters of the jobs finished, in order. */
    public final List<JobParameters> finishedJobs = new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    /** Finishes the job without rescheduling. */
    public static void a(JobInfoSchedulerService service, JobParameters params) {
        synchronized (service.finishedJobs) {
            service.finishedJobs.add(params);
        }
        service.jobFinished(params, false);
    }
}
