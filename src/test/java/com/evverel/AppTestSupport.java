package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.RequestQueue;

import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.initialization.Initializer;
import com.evverel.network.response.ConfigurationResponse;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.stubserver.StubServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.koin.java.KoinJavaComponent.get;

/**
 * Runs the app against the API stand-in on this machine: one server for the test JVM, its trust store
 * as this JVM's setting, and the app pointed at it the way the staging settings
 * screen does it (staging host and port, then Initializer.setup).
 */
public final class AppTestSupport {

    private static StubServer server;
    private static RequestQueue earlierQueue;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("javax.net.ssl.trustStore", server.getTrustStorePath());
            System.setProperty("javax.net.ssl.trustStorePassword", server.getTrustStorePassword());
            // HttpsURLConnection (Glide's fetch) keeps the default trust it got at the app's start, before these settings.
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init((KeyStore) null);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        return server;
    }

    /**
     * Points the running app at the stand-in server. The host gets what a phone gives the app and Robolectric
     * leaves unset: a build fingerprint made of the other build fields (the app leaves the locale alone under
     * Robolectric's own, "robolectric"), the process's name in the app's info (WorkManager runs work only in the
     * app's default process), a connected, validated Wi-Fi network with its type name, and an ANDROID_ID.
     */
    public static EvverelApplication pointAppAtServer() throws Exception {
        ShadowBuild.setFingerprint(Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE + ":" + Build.VERSION.RELEASE
                + "/" + Build.ID + "/" + Build.VERSION.INCREMENTAL + ":" + Build.TYPE + "/" + Build.TAGS);
        EvverelApplication app = ApplicationProvider.getApplicationContext();
        ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e0c2a9b3d4e67");
        // An earlier test's app left its requests running; their answers would reach this test's main looper and
        // objects made in that app's Koin. Cancelled, they are not delivered.
        RequestQueue queue = BaseNetworkProvider.Companion.getInstance().getRequestQueue();
        if (earlierQueue != null && earlierQueue != queue) {
            earlierQueue.cancelAll(request -> true);
        }
        earlierQueue = queue;
        StubServer stub = server();
        LocalStorage localStorage = get(LocalStorage.class);
        localStorage.setStaging(true);
        localStorage.setStagingHost("127.0.0.1");
        localStorage.setStagingPort(String.valueOf(stub.getPort()));
        Initializer.instance().setup(app, localStorage);
        return app;
    }

    /**
     * Lets the main looper run, its clock moving on (animations, delayed posts), until the condition holds;
     * network answers arrive from other threads meanwhile. The limit only ends a wait that fails: it is wide
     * enough for a loaded machine.
     */
    /** Loads the stand-in's configuration, as the splash screen does. */
    public static void loadConfiguration() {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        get(ConfigUpdateManager.class).loadConfiguration(new ConfigUpdateManager.DefaultConfigCallback() {
            @Override
            public void onConfigurationLoaded(ConfigurationResponse response) {
                loaded.set(true);
            }
        });
        waitFor(() -> loaded.get() != null);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
