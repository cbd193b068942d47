package com.evverel.core.initialization;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.evverel.R;
import com.evverel.advertisements.tracking.AdTracker;
import com.evverel.core.broadcast.BroadcastReceiverManager;
import com.evverel.core.stats.AppEventsFacebookLogger;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.bi.trackers.BIPageViewJobSchedulerTracker;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.user.UserManager;
import com.evverel.di.ModulesKt;
import com.evverel.features.announcement.Announcements;
import com.evverel.features.welcome.AppInitiator;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.job.AskJobManager;
import com.evverel.network.utils.executor.RequestExecutor;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.datetime.TimeDiff;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.vk.api.sdk.VK;

import java.util.Arrays;

import kotlin.Unit;

import static org.koin.android.ext.koin.KoinExtKt.androidContext;
import static org.koin.core.context.GlobalContextKt.startKoin;
import static org.koin.java.KoinJavaComponent.get;

/**
 * Starts the container, points the network layer at the configured server and handles the errors that
 * concern the whole app: an ended session and server maintenance.
 */
public class EvverelApplication extends Application implements RequestExecutor.NetworkActionDelegate,
        Configuration.Provider {

    private ActivityMonitoringCallback activityMonitoringCallback;
    /**
     * Set when the maintenance screen is requested, so several failing requests open it only once; the
     * maintenance screen resets it after a successful configuration reload.
     */
    private boolean isMaintenanceShown;

    @Override
    public void onCreate() {
        super.onCreate();
        // What the Facebook SDK's and Firebase's own start-up providers do on a device.
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
        VK.initialize(this);
        startKoin(koinApplication -> {
            androidContext(koinApplication, this);
            koinApplication.modules(Arrays.asList(ModulesKt.getAppModule(), ModulesKt.getAuthModule(),
                    ModulesKt.getFirebaseModule(), ModulesKt.getAdModule(), ModulesKt.getTrackingModule(),
                    ModulesKt.getNetworkModule(), ModulesKt.getLeakCanaryModule()));
            return Unit.INSTANCE;
        });

        LocalStorage localStorage = get(LocalStorage.class);
        localStorage.initialize(this);
        Announcements.initialize(this);
        get(AppInitiator.class).initEmoji();
        PageTracker.getInstance().initialize(new BIPageViewJobSchedulerTracker(get(AskJobManager.class), localStorage),
                get(TimeDiff.class));
        Initializer.instance().setup(this, localStorage);
        BaseNetworkProvider.Companion.getInstance().initialize(this);
        get(RequestExecutor.class).setDelegate(this);

        Thread.setDefaultUncaughtExceptionHandler(new AppKillEventCallback(this, get(AdTracker.class)));
        activityMonitoringCallback = new ActivityMonitoringCallback(localStorage);
        registerActivityLifecycleCallbacks(activityMonitoringCallback);
        LocalNotificationManager localNotificationManager = get(LocalNotificationManager.class);
        activityMonitoringCallback.addListener(new ForegroundBackgroundCallback() {
            @Override
            public void onBecameForeground(boolean isFirstStart) {
                localStorage.setAppInBackground(false);
                localNotificationManager.cancelJob();
                get(BaseBIEventTracker.class).trackAppOpened();
            }

            @Override
            public void onBecameBackground() {
                localStorage.setAppInBackground(true);
                localNotificationManager.tryToScheduleLocalNotification(EvverelApplication.this, false);
            }
        });
        new InstallAnalyzer(get(CrashlyticsHelper.class), get(AppEventsFacebookLogger.class), localStorage).start(this);
    }

    /**
     * WorkManager starts on first use with the default configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public void addBackgroundForegroundListener(ForegroundBackgroundCallback callback) {
        activityMonitoringCallback.addListener(callback);
    }

    public void removeBackgroundForegroundListener(ForegroundBackgroundCallback callback) {
        activityMonitoringCallback.removeListener(callback);
    }

    public void setIsMaintenanceShown(boolean shown) {
        isMaintenanceShown = shown;
    }

    @Override
    public void onMaintenanceDetected() {
        if (isMaintenanceShown) return;

        isMaintenanceShown = true;
        BaseNetworkProvider.Companion.getInstance().cancelAll();
        sendBroadcast(new Intent(BroadcastReceiverManager.ACTION_MAINTENANCE)
                .addCategory(getPackageName())
                .setPackage(getPackageName()));
    }

    /**
     * Logs the user out and starts over from the splash screen; only once, while a user is logged in.
     */
    @Override
    public void onSessionEnded() {
        BaseNetworkProvider.Companion.getInstance().cancelAll();
        if (!get(LocalStorage.class).isUserLoggedIn()) return;

        get(UserManager.class).performLogoutCleanUp(this, true);
        Toast.makeText(this, R.string.errors_session_expired, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SplashScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
