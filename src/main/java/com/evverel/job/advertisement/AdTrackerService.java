/*
 * Runs an AdTrackingAction when the job dispatcher starts this job, and ends the job from the
 * action's listener callbacks.
 */
package com.evverel.job.advertisement;

import com.evverel.job.advertisements.AdTrackingAction;
import com.evverel.job.listener.JobActionFinishListener;
import com.evverel.util.log.Logger;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class AdTrackerService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        Logger.d("AdTrackingJob", "job run");
        final AdTrackingAction action = new AdTrackingAction();
        action.setListener(new JobActionFinishListener() {
            @Override
            public void onActionFinished(boolean isFailed) {
                // isFailed is passed as the reschedule flag, so a failed run asks the dispatcher
                // to retry, while onActionFailed below finishes without a retry.
                jobFinished(job, isFailed);
            }

            @Override
            public void onActionFailed() {
                jobFinished(job, false);
            }
        });
        action.execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Asks for the job to be rescheduled if it is stopped before finishing.
        return true;
    }

}
