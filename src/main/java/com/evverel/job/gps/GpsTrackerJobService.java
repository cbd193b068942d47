/*
 * Starts a TrackGpsLocationTask, tagged with the job's tag, each time the job runs.
 */
package com.evverel.job.gps;

import com.evverel.util.gps.TrackGpsLocationTask;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class GpsTrackerJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        new TrackGpsLocationTask(this, jobParameters.getTag()).execute();
        // Returning false reports the job complete at once, so no jobFinished call is expected.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        return false;
    }
}
