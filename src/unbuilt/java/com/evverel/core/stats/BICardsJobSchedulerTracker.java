/*
 * Sends stored card-position data in one of two ways. With sendImmediately it makes a network
 * request at once. Otherwise it schedules a one-off PageViewTrackerService job that runs when any
 * network is available. Both paths first read the cards string from preferences and clear it, so
 * the data is then held only by the request or by the job extras. Nothing happens when card
 * tracking is disabled in configuration or when no cards are stored.
 */
package com.evverel.core.stats;

import android.os.Bundle;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.network.request.track.TrackCardsPositionsRequest;
import com.evverel.util.AppPreferences;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;

public class BICardsJobSchedulerTracker implements CardsTracker.BICardsTracker {
    private static final String TAG = CardsTracker.class.getSimpleName();
    private FirebaseJobDispatcher jobDispatcher;

    public BICardsJobSchedulerTracker(FirebaseJobDispatcher jobDispatcher) {
        this.jobDispatcher = jobDispatcher;
    }

    @Override
    public void trackCards(boolean sendImmediately) {
        if (AppConfiguration.instance().isViewCardsTrackingEnabled()) {
            String cards = AppPreferences.instance().getTrackCards();
            if (!TextUtils.isEmpty(cards)) {
                // Cleared before either path runs, so a later call does not pick up the same cards
                // again.
                AppPreferences.instance().clearTrackCards();

                if (sendImmediately) {
                    new TrackCardsPositionsRequest(cards).execute();
                    return;
                }

                // PageViewTrackerService reads the cards back from this extra key.
                Bundle extras = new Bundle();
                extras.putString(PageViewTrackerService.EXTRA_CARDS, cards);
                // The tag is the class-name string plus the current time, so it ends in a digit
                // and never equals PageTracker's simple name. The service therefore routes this
                // job to its cards branch, and with replace-current off an earlier pending job is
                // kept.
                Job job = jobDispatcher.newJobBuilder()
                        .setService(PageViewTrackerService.class) // the JobService that will be called
                        .setTag(TAG + System.currentTimeMillis()) // uniquely identifies the task later
                        .setTrigger(Trigger.NOW)
                        .setReplaceCurrent(false)
                        .setConstraints(Constraint.ON_ANY_NETWORK)
                        .setExtras(extras)
                        .build();

                jobDispatcher.schedule(job);
            }
        }
    }

}
