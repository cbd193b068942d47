/*
 * Background job that uploads the stored ad tracking events in one request and clears them on
 * success. On failure it asks the dispatcher to run again until a configured retry limit is
 * passed, after which the stored events are dropped.
 */
package com.evverel.advertisements;

import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.track.AdsTrackEventRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppPreferences;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class AdTrackerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        trackAds(params);
        // Returning true keeps the job open while the request runs; every path through trackAds or
        // its callback ends with jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the dispatcher to reschedule the job if it is stopped before it finishes.
        return true;
    }

    public void trackAds(JobParameters params) {
        String events = AppPreferences.instance().getAdTrackEvents();
        if (!TextUtils.isEmpty(events)) {
            // The stored entries are wrapped in square brackets so they are sent as one bracketed
            // list.
            events = "[" + events + "]";
            new AdsTrackEventRequest(events, new TrackEventRequestCallback(params)).execute();
        } else {
            jobFinished(params, false);
        }
    }

    private void clearTrackEvents() {
        AppPreferences.instance().clearTrackEvents();
    }

    private class TrackEventRequestCallback implements NetworkActionCallback<ResponseOk> {
        private JobParameters job;

        TrackEventRequestCallback(JobParameters job) {
            this.job = job;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {

            if (responseWrapper.result != null) {
                clearTrackEvents();
                jobFinished(job, false);
            } else {
                // The stored count is written on a retry and reset by clearTrackEvents once the
                // events are sent or dropped, so it only counts consecutive failures.
                int retries = AppPreferences.instance().getAdEventsRetries() + 1;
                // Starting from a stored count of 0 with a limit of 3, failures one to three store
                // the count and reschedule, and the fourth exceeds the limit, so the events are
                // discarded.
                if (retries > AppConfiguration.instance().getAdsStatisticsMaxRetries()) {
                    clearTrackEvents();
                    jobFinished(job, false);
                } else {
                    AppPreferences.instance().setAdEventsRetries(retries);
                    // Passing true tells the dispatcher to run the job again later.
                    jobFinished(job, true);
                }
            }
        }
    }
}
