package com.evverel.di;

import android.app.Application;

import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.stats.AppEventsFacebookLogger;
import com.evverel.core.stats.CardsTracker;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.bi.trackers.BICardsJobSchedulerTracker;
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.statistics.AFTracking;
import com.evverel.util.gps.GpsPermissionHelper;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

import javax.inject.Singleton;

/**
 * Dagger module for tracking and analytics objects, all built from the single Application passed
 * at construction.
 */
public class AppTrackingModule {

    private Application application;

    public AppTrackingModule(Application application) {
        this.application = application;
    }

    @Singleton
    protected FirebaseJobDispatcher provideFirebaseJobDispatcher() {
        // The dispatcher schedules through the Google Play driver, so it needs the application
        // context held by this module.
        return new FirebaseJobDispatcher(new GooglePlayDriver(application));
    }

    @Singleton
    protected CardsTracker.BICardsTracker provideBICardsTracker() {
        // The interface binding resolves to the job-scheduler based implementation.
        return new BICardsJobSchedulerTracker();
    }

    @Singleton
    protected FirebaseStatisticManager firebaseStatisticManager() {
        return new FirebaseStatisticManager(application);
    }

    @Singleton
    protected GpsPermissionHelper gpsPermissionHelper() {
        return new GpsPermissionHelper(application);
    }

    @Singleton
    protected AppEventsFacebookLogger appEventsFacebookLogger() {
        return new AppEventsFacebookLogger(application);
    }

    /**
     * Unlike the other bindings this one is not a singleton, so every injection gets a new
     * tracker.
     */
    protected BaseBIEventTracker baseBIEventTracker() {
        return new BaseBIEventTracker();
    }

    @Singleton
    protected BIPremiumMoodsTracker premiumMoodsTracker() {
        return new BIPremiumMoodsTracker();
    }

    @Singleton
    protected ApplicationStateHolder applicationStateHolder() {
        return new ApplicationStateHolder();
    }

    @Singleton
    protected ActionTrackerBI actionTrackerBI() {
        return new ActionTrackerBI();
    }

    @Singleton
    protected AFTracking afTracking() {
        return new AFTracking(application);
    }
}
