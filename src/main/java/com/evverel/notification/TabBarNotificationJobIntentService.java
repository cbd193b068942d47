/*
 * Queues and runs background work for this service under one fixed job ID. enqueueWork sends an
 * Intent whose counter flag is true. onHandleWork builds a TabUpdatesManager from the application
 * context and a Koin-resolved FirebaseStatisticManager, then passes that flag to resolveUpdate.
 */
package com.evverel.notification;

import android.content.Context;
import android.content.Intent;
import androidx.core.app.SafeJobIntentService;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.notification.tab.TabUpdatesManager;

import org.koin.java.KoinJavaComponent;

public class TabBarNotificationJobIntentService extends SafeJobIntentService {
    private static final String UPDATE_COUNTER_EXTRA = "updateCounterExtra";
    /**
     * JobIntentService expects every enqueue for one service class to reuse the same job ID, so
     * this value must stay constant.
     */
    private static final int JOB_ID = 3530;

    static void enqueueWork(final Context context) {
        final Intent intent = new Intent();
        intent.putExtra(UPDATE_COUNTER_EXTRA, true);
        enqueueWork(context, TabBarNotificationJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        if (intent != null) {
            final TabUpdatesManager updatesManager = new TabUpdatesManager(getApplicationContext(),
                    KoinJavaComponent.get(FirebaseStatisticManager.class));
            // The extra must be present: a non-null Intent that lacks it does nothing. The false
            // default applies only if the extra is not a boolean.
            if (intent.hasExtra(UPDATE_COUNTER_EXTRA)) {
                updatesManager.resolveUpdate(intent.getBooleanExtra(UPDATE_COUNTER_EXTRA, false));
            }
        }
    }

}
