/*
 * Runs a FirebaseRemoteConfigBITrackAction as a dispatcher job, and ends the job from the action's
 * listener callbacks.
 */
package com.evverel.job.firebase;

import com.evverel.job.listener.JobActionFinishListener;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class FirebaseConfigurationTrackingService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        final FirebaseRemoteConfigBITrackAction action = new FirebaseRemoteConfigBITrackAction();
        action.setListener(new JobActionFinishListener() {
            @Override
            public void onActionFinished(boolean isFailed) {
                // A reported failure requests a reschedule, whereas onActionFailed ends the job
                // without one.
                jobFinished(job, isFailed);
            }

            @Override
            public void onActionFailed() {
                jobFinished(job, false);
            }
        });

        action.execute();

        // Keeps the job open until one of the listener callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
