package com.evverel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.initialization.Initializer;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.stubserver.StubServer;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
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
     * Points the running app at the stand-in server. The build fingerprint is made of the other build fields,
     * as a device's is: the app leaves the locale alone under Robolectric's own ("robolectric").
     */
    public static EvverelApplication pointAppAtServer() throws Exception {
        ShadowBuild.setFingerprint(Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE + ":" + Build.VERSION.RELEASE
                + "/" + Build.ID + "/" + Build.VERSION.INCREMENTAL + ":" + Build.TYPE + "/" + Build.TAGS);
        StubServer stub = server();
        EvverelApplication app = ApplicationProvider.getApplicationContext();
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
