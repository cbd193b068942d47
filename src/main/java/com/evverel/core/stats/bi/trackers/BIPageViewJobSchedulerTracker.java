/*
 * Queues page views instead of sending them. Each view is serialized with PageViewDataJsonAdapter,
 * appended in LocalStorage on one background thread, and followed by a request to AskJobManager to
 * schedule batch sending at the configured interval.
 */
package com.evverel.core.stats.bi.trackers;

import androidx.annotation.NonNull;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.page.PageViewData;
import com.evverel.core.stats.page.PageViewDataJsonAdapter;
import com.evverel.job.AskJobManager;
import com.evverel.storage.prefs.LocalStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BIPageViewJobSchedulerTracker implements PageTracker.BIPageViewTracker {

    private static final String TAG = PageTracker.class.getSimpleName();

    private LocalStorage localStorage;
    private AskJobManager jobManager;
    private Gson gson;
    private Executor executor;

    public BIPageViewJobSchedulerTracker(AskJobManager jobManager, LocalStorage localStorage) {
        this.jobManager = jobManager;
        this.localStorage = localStorage;
        gson = new GsonBuilder()
                .registerTypeAdapter(PageViewData.class, new PageViewDataJsonAdapter())
                .create();
        // A single thread keeps storage appends in call order and off the caller's thread.
        executor = Executors.newSingleThreadExecutor();

    }

    @Override
    public void trackPageViewEvent(@NonNull final PageViewData pageViewData) {
        /*
            collect page view events asynchronously
         */
        executor.execute(() -> {
            localStorage.addPageViewEvent(gson.toJson(pageViewData));
            int pageViewTrackingPeriod = AppConfiguration.instance().getPageViewEventsReportIntervalMinutes();
            // The configured interval is in minutes and the scheduler takes seconds: 5 minutes
            // becomes 300. Scheduling is requested again after every stored event.
            int reportPageViewIntervalSeconds = pageViewTrackingPeriod * 60;
            jobManager.scheduleBIPageViewBatchTracking(reportPageViewIntervalSeconds);
        });
    }
}
