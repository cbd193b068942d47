package com.evverel.core.initialization;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.evverel.R;
import com.evverel.advertisements.tracking.AdTracker;
import com.evverel.backend.APIRequest;
import com.evverel.backend.APIService;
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
import com.evverel.lib.StringUtils;
import com.evverel.lib.model.EvverelApplicationData;
import com.evverel.job.AskJobManager;
import com.evverel.network.utils.executor.RequestExecutor;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.util.log.Logger;
import com.evverel.utils.PushHelper;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.vk.api.sdk.VK;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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

    // Members of the older Application that the old backend and screens use.

    public static final Intent REQUEST_NOTIFICATIONS_COUNT_INTENT = new Intent("com.evverel.REQUEST_NOTIFICATION_COUNT");
    private static final String TAG = "EvverelApplication";
    public static BlockingQueue<Runnable> requestQueue = new LinkedBlockingQueue<Runnable>();
    // Fixed pool of 4 threads; the unbounded queue means extra work waits instead of being
    // rejected.
    public static ExecutorService requestExecutor = new ThreadPoolExecutor(4, 4, Long.MAX_VALUE, TimeUnit.SECONDS, requestQueue);
    private static volatile String requestToken;
    private static volatile String accessToken;
    private static SharedPreferences storage;
    private APIService apiService;
    private final ConcurrentLinkedQueue<APIRequest> tempQueue = new ConcurrentLinkedQueue<APIRequest>();
    private Integer statisticsRandom;
    public EvverelApplicationData data = new EvverelApplicationData();

    /**
     * The tokens stored by an earlier run, read on first use.
     */
    private static synchronized SharedPreferences storage() {
        if (storage == null) {
            storage = get(Context.class).getSharedPreferences("evverel_data", Context.MODE_PRIVATE);
            requestToken = storage.getString("requestToken", "");
            accessToken = storage.getString("accessToken", "");
        }
        return storage;
    }

    /**
     * Clears both tokens in memory and storage and marks credentials as not OK, so the next start
     * skips the profile request.
     */
    public static synchronized void clearCredentials() {
        Logger.d(TAG, "clear credentials");
        SharedPreferences.Editor editor = storage().edit();
        requestToken = "";
        accessToken = "";
        editor.putString("uid", "");
        editor.putString("accessToken", "");
        editor.putString("requestToken", "");
        editor.putBoolean("credentialsok", false);
        editor.commit();
    }

    public void resetData() {
        Logger.d(TAG, "reset data");
        this.data = new EvverelApplicationData();
    }

    public static synchronized void setAT(String token) {
        Logger.d(TAG, "update access token");
        // An empty token is ignored, so a blank server value never overwrites a stored one.
        if (!StringUtils.isEmpty(token)) {
            SharedPreferences.Editor editor = storage().edit();
            accessToken = token;
            editor.putString("accessToken", token);
            editor.commit();
        } else {
            Logger.e(TAG, "empty access token");
        }
    }

    public static String getAT() {
        storage();
        return new String(accessToken);
    }

    public static synchronized void setRT(String token) {
        Logger.d(TAG, "update request token");
        SharedPreferences.Editor editor = storage().edit();
        requestToken = token;
        editor.putString("requestToken", token);
        editor.commit();
    }

    public static Pair<String, String> getTokens() {
        Logger.d(TAG, "tokens requested");
        storage();
        return new Pair<String, String>(new String(requestToken), new String(accessToken));
    }


    public synchronized void setAPIService(APIService service) {
        Logger.d(TAG, "setAPIService");
        this.apiService = service;
        try {
            if (!tempQueue.isEmpty()) {
                Logger.d(TAG, "tempqueue is not empty, adding requests from tempqueue to queue");
                APIRequest rq;
                // Drains requests queued before the service was bound, in arrival order.
                while ((rq = tempQueue.poll()) != null) {
                    apiService.enqueue(rq);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void enqueue(APIRequest request) {
        // Requests made before the service binds are held in tempQueue and sent from
        // setAPIService.
        if (apiService == null) {
            Logger.d(TAG, "apiService is null, adding request to tempqueue");
            tempQueue.add(request);
        } else {
            apiService.enqueue(request);
        }
    }

    /**
     * Registers the device for pushes when enabled, else unregisters it.
     */
    public void updateDevicePushNotifications(boolean isEnabled, int pushNotificationType) {
        if (isEnabled) {
            PushHelper.INSTANCE.register(this);
        } else {
            PushHelper.INSTANCE.unregister(this);
        }
    }

    public Integer getRandom() {
        return statisticsRandom;
    }

    public void setRandom(Integer statisticsRandom) {
        this.statisticsRandom = statisticsRandom;
    }

    /**
     * Set while a photo upload runs (FileUploadTask clears it when done).
     */
    public boolean photoUploadInProgress;
}
