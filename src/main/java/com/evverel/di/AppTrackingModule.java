/*
 * Builds the app's tracking and statistics helpers around one Application, one helper per method,
 * and the per-type Factory classes call these methods to hand out instances. Collaborators such as
 * LocalStorage, AskJobManager, CrashlyticsHelper and DeepLinkResolver are not parameters. They are
 * looked up from Koin's global container through KoinJavaComponent.get at the moment a method
 * runs, so Koin must already hold those definitions before any of these methods is invoked.
 */
package com.evverel.di;

import android.app.Application;

import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.stats.appsflyer.AFTracking;
import com.evverel.core.stats.AppEventsFacebookLogger;
import com.evverel.core.stats.CardsTracker;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.bi.trackers.BICardsJobSchedulerTracker;
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.job.AskJobManager;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.gps.GpsPermissionHelper;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

import javax.inject.Singleton;

import org.koin.java.KoinJavaComponent;

public class AppTrackingModule {

    /**
     * Set once in the constructor and shared by every method that needs the Application as an
     * argument.
     */
    private Application application;

    public AppTrackingModule(Application application) {
        this.application = application;
    }

    @Singleton
    protected FirebaseJobDispatcher provideFirebaseJobDispatcher() {
        // The dispatcher is backed by a GooglePlayDriver built on the same application.
        return new FirebaseJobDispatcher(new GooglePlayDriver(application));
    }

    @Singleton
    protected CardsTracker.BICardsTracker provideBICardsTracker() {
        // Both dependencies are resolved from Koin on each call; this module does not cache them.
        return new BICardsJobSchedulerTracker(KoinJavaComponent.get(AskJobManager.class), KoinJavaComponent.get(LocalStorage.class));
    }

    @Singleton
    protected FirebaseStatisticManager firebaseStatisticManager() {
        return new FirebaseStatisticManager(application, KoinJavaComponent.get(LocalStorage.class));
    }

    @Singleton
    protected GpsPermissionHelper gpsPermissionHelper() {
        return new GpsPermissionHelper(application);
    }

    @Singleton
    protected AppEventsFacebookLogger appEventsFacebookLogger() {
        return new AppEventsFacebookLogger(application, KoinJavaComponent.get(CrashlyticsHelper.class), KoinJavaComponent.get(LocalStorage.class));
    }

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
        // Needs both DeepLinkResolver and LocalStorage registered in Koin; a missing definition
        // fails this call, not the construction of the module.
        return new AFTracking(application, KoinJavaComponent.get(DeepLinkResolver.class), KoinJavaComponent.get(LocalStorage.class));
    }
}
