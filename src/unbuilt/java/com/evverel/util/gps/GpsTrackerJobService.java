/*
 * Job service that starts a location-tracking task named by the job's tag. Returning false from
 * both callbacks means no work is still running, and a stopped job is not rescheduled.
 */
package com.evverel.util.gps;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class GpsTrackerJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        new TrackGpsLocationTask(this, job.getTag()).trackLocation();
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        return false;
    }
}
