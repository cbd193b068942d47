/*
 * Application-wide setup and shared state. On create it resolves the files directory, copies the
 * native library for the device's ABI from the assets, loads the stored tokens, and builds a
 * four-thread request executor. It also sets up crash reporting, image loading, statistics and
 * staging API parameters, starts APIService, and begins a 60-second notification-count broadcast.
 * Request and access tokens live in static volatile fields that mirror the "evverel_data"
 * preferences; setters are synchronized and getters return new strings. Requests queued before
 * setAPIService wait in tempQueue and are drained then. Static methods that use storage need
 * onCreate to have run, since storage is assigned there.
 */
package com.evverel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.evverel.backend.APIRequest;
import com.evverel.backend.APIService;
import com.evverel.backend.protocol.DeviceRegisterRequest;
import com.evverel.backend.stats.StatisticsManager;
import com.evverel.config.APIConfiguration;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.TimeFormatter;
import com.evverel.lib.model.EvverelApplicationData;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.DisplayImageUtils;
import com.evverel.utils.Initializer;
import com.evverel.utils.PushHelper;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EvverelApplication extends Application {

    private static final String TAG = "EvverelApplication";
    /**
     * Sent through LocalBroadcastManager on each polling tick.
     */
    public static final Intent REQUEST_NOTIFICATIONS_COUNT_INTENT = new Intent("com.evverel.REQUEST_NOTIFICATION_COUNT");
    private static final long NOTIFICATIONS_POLLING_INTERVAL = TimeUnit.SECONDS.toMillis(60);
    /**
     * 3600 s is one hour, the time an age-violation mark set by setChild stays in force.
     */
    private static final long AGE_VIOLATION_TTL = TimeUnit.SECONDS.toMillis(3600);
    public static BlockingQueue<Runnable> requestQueue;
    public static ExecutorService requestExecutor;
    public static Context context;
    public static String FILES_DIR;
    /**
     * The fields are volatile so the unsynchronized getters see the latest value written by the
     * synchronized setters.
     */
    private static volatile String requestToken;
    private static volatile String accessToken;
    private APIService apiService;
    /**
     * Holds requests made while apiService is still null; setAPIService moves them across in
     * arrival order.
     */
    private ConcurrentLinkedQueue<APIRequest> tempQueue;
    private static SharedPreferences storage;
    private Integer statisticsRandom;
    public StatisticsManager statisticsManager;
    public EvverelApplicationData data = new EvverelApplicationData();
    public StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    /*
    Canonical version format sample: 4.1.1
    Possible device bug sample: 553
    */
    public static String normalizeAndroidVersion(String originalVersion) {
        // Accepts one or two digits per part, one to three parts, e.g. "10", "4.1" or "4.1.1";
        // "553" or "4.10.100" become "invalid_version".
        final String pattern = "^(\\d{1,2}(\\.\\d{1,2}(\\.\\d{1,2})?)?)$";
        String result = originalVersion;

        if (StringUtils.isEmpty(originalVersion) || !originalVersion.matches(pattern)) {
            result = "invalid_version";
        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // If getCanonicalPath throws, the exception is only logged and FILES_DIR stays null.
            FILES_DIR = getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }

        ensureArmeabiInitialized();
        storage = getSharedPreferences("evverel_data", 0);
        // Missing tokens default to the empty string, so the getters return "" rather than failing
        // before anything is stored.
        requestToken = storage.getString("requestToken", "");
        accessToken = storage.getString("accessToken", "");
        requestQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are both 4, and the LinkedBlockingQueue is unbounded, so the pool
        // never grows past four threads and extra tasks wait in requestQueue.
        requestExecutor = new ThreadPoolExecutor(4, 4, Long.MAX_VALUE, TimeUnit.SECONDS, requestQueue);
        Crashlytics.start(this.getApplicationContext());

        constructImageLoader();

        Initializer.INSTANCE.initialize(this);
        statisticsManager = new StatisticsManager(APIConfiguration.clientType, getDeviceModel(), android.os.Build.VERSION.RELEASE);

        boolean stagingEnabled = storage.getBoolean("stagingEnabled", false);
        String stagingHost = storage.getString("stagingHost", "staging-api.example");
        String stagingPort = storage.getString("stagingPort", "443");
        String apiVersion = storage.getString("apiVersion", "0.2");
        // Preferences can override the staging flag, host, port and API version; the defaults are
        // disabled, port 443 and version 0.2.
        APIConfiguration.setStagingParams(stagingEnabled, stagingHost, stagingPort, apiVersion);

        tempQueue = new ConcurrentLinkedQueue<APIRequest>();
        startService();
        startNotificationsCountPolling();
        TimeFormatter.updateStrings(getResources());

        // context is assigned last, so the static field is still unset during the earlier steps of
        // onCreate.
        context = getApplicationContext();
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1, then closes the output stream; the input
        // stream is left to the caller.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.close();
    }

    // copies the native library for the device's ABI from the assets into the files dir
    protected void ensureArmeabiInitialized() {
        String fs = File.separator;
        String cpuType = android.os.Build.CPU_ABI.toLowerCase(Locale.US);
        FlurryAgent.logEvent("STARTING_APP_CPU_TYPE_" + ("" + cpuType).toUpperCase(Locale.US));

        // The target is <filesDir>/libdemo.so, and the source is asklibs/<abi>/libdemo.so in the
        // assets, with the ABI lowercased (for example, asklibs/armeabi-v7a/libdemo.so). The copy
        // runs only when the file is missing, so an existing file is never replaced.
        String soFileName = "libdemo.so";
        String soPath = getFilesDir() + fs + soFileName;
        File soFile = new File(soPath);
        if (!soFile.exists()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = getAssets().open("asklibs" + fs + cpuType + fs + soFileName);
                outputStream = new FileOutputStream(new File(soPath));
                copyFile(inputStream, outputStream);
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
                closeQuietly(outputStream);
                // The partly written file is deleted so the next launch sees no file and tries the
                // copy again.
                soFile.delete();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Ignores null and swallows IOException, so the cleanup calls in ensureArmeabiInitialized can
     * run even after a failed open.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String getDeviceModel() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    private void startService() {
        startService(new Intent(this, APIService.class));
    }

    /**
     * Clears the tokens in memory and the stored uid and tokens, and sets credentialsok to false.
     * That flag is what EvverelActivity checks before fetching the profile.
     */
    public static synchronized void clearCredentials() {
        Logger.d(TAG, "clear credentials");
        requestToken = "";
        accessToken = "";
        SharedPreferences.Editor editor = storage.edit();
        editor.putString("uid", "");
        editor.putString("accessToken", "");
        editor.putString("requestToken", "");
        editor.putBoolean("credentialsok", false);
        editor.commit();
    }

    /**
     * Limits sendRegistrationId to one send until resetData clears the flag.
     */
    private boolean mPushRegistrationSent = false;

    public void resetData() {
        Logger.d(TAG, "reset data");
        mPushRegistrationSent = false;
        this.data = new EvverelApplicationData();
    }

    public static synchronized void setAT(String token) {
        Logger.d(TAG, "update access token");
        // An empty access token is only logged and the previous one is kept; setRT has no such
        // check and stores any value.
        if (!StringUtils.isEmpty(token)) {
            accessToken = token;
            SharedPreferences.Editor editor = storage.edit();
            editor.putString("accessToken", token);
            editor.commit();
        } else {
            Logger.e(TAG, "empty access token");
        }
    }

    public static String getAT() {
        return new String(accessToken);
    }

    public static synchronized void setRT(String token) {
        Logger.d(TAG, "update request token");
        requestToken = token;
        SharedPreferences.Editor editor = storage.edit();
        editor.putString("requestToken", token);
        editor.commit();
    }

    public static String getRT() {
        return new String(requestToken);
    }

    /**
     * Returns the pair in the order (request token, access token), each as a new string.
     */
    public static Pair<String, String> getTokens() {
        Logger.d(TAG, "tokens requested");
        return new Pair<String, String>(new String(requestToken), new String(accessToken));
    }

    public static boolean isChild() {
        // A value of 0 means no mark is set. For example, a mark set at time t and checked at t +
        // 3,600,001 ms is removed and gives false; a check within the hour gives true.
        long ts = storage.getLong("child", 0);
        if (ts != 0) {
            long now = System.currentTimeMillis();
            // age violation TTL passed: update storage & return false
            if (now - ts > AGE_VIOLATION_TTL) {
                SharedPreferences.Editor editor = storage.edit();
                editor.remove("child");
                editor.commit();
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    public static void setChild() {
        SharedPreferences.Editor editor = storage.edit();
        editor.putLong("child", System.currentTimeMillis());
        editor.commit();
    }

    public void updateDevicePushNotifications(boolean isEnabled, int pushNotificationType) {
        PushHelper helper = new PushHelper(this, isEnabled);
        helper.execute(new Integer[]{pushNotificationType});
    }

    public void sendRegistrationId() {
        String registrationId = AppPreferences.INSTANCE.getRegistrationId(this);
        // The flag is set before the request is queued, so even if the request fails it is not
        // sent again until resetData runs.
        if (!TextUtils.isEmpty(registrationId) && !mPushRegistrationSent) {
            mPushRegistrationSent = true;
            enqueue(new DeviceRegisterRequest(registrationId));
        }
    }

    public void setAPIService(APIService service) {
        Logger.d(TAG, "setAPIService");
        this.apiService = service;
        try {
            if (!tempQueue.isEmpty()) {
                Logger.d(TAG, "tempqueue is not empty, adding requests from tempqueue to queue");
                APIRequest rq;
                // poll drains the queue in first-in, first-out order until it returns null.
                while ((rq = tempQueue.poll()) != null) {
                    apiService.enqueue(rq);
                }
            }
        } catch (Throwable t) {
            // A Throwable while draining is printed and swallowed; requests not yet polled stay in
            // tempQueue.
            t.printStackTrace();
        }
    }

    public void enqueue(APIRequest request) {
        if (apiService == null) {
            Logger.d(TAG, "apiService is null, adding request to tempqueue");
            tempQueue.add(request);
        } else {
            apiService.enqueue(request);
        }
    }

    private void startNotificationsCountPolling() {
        // The Timer runs on its own thread, first firing after 60 s and then every 60 s for as
        // long as the process lives.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(EvverelApplication.this)
                        .sendBroadcast(REQUEST_NOTIFICATIONS_COUNT_INTENT);
            }
        }, NOTIFICATIONS_POLLING_INTERVAL, NOTIFICATIONS_POLLING_INTERVAL);
    }

    public Integer getRandom() {
        // Returns null until setRandom is called.
        return statisticsRandom;
    }

    public void setRandom(Integer statisticsRandom) {
        this.statisticsRandom = statisticsRandom;
    }

    private void constructImageLoader() {
        // The disk cache is 100 × 1024 × 1024 = 104,857,600 bytes, and each image is kept at only
        // one size in the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(DisplayImageUtils.buildDefaultDisplayOptions())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(100 * 1024 * 1024) // 100MB
                .build();
        ImageLoader.getInstance().init(config);
    }

}
