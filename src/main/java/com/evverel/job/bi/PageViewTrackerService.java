package com.evverel.job.bi;

import com.evverel.job.listener.JobActionFinishListener;
import com.evverel.storage.prefs.AppPreferences;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class PageViewTrackerService extends JobService {

    /**
     * Returning <code>true</code> indicates that the
     * service still has work to do (typically done in a separate thread).
     */
    @Override
    public boolean onStartJob(final JobParameters job) {
        // Pending cards come from preferences and are handed to the action in one batch.
        final String pendingCards = AppPreferences.instance().getTrackCards();
        //Flagging scheduled event true
        final BICardsTrackingAction action = new BICardsTrackingAction(true, AppPreferences.instance(), pendingCards);
        // A failure is passed on as needsReschedule, so the dispatcher retries the job later.
        action.setListener(new JobActionFinishListener() {
            @Override
            public void onActionFinished(boolean isFailed) {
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

    /**
     * Tells the service whether to reschedule the job.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        return true;
    }
}
