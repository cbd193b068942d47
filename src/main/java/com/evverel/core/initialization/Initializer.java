/*
 * Holds one process-wide set of connection settings for the app's API and statistics servers, and
 * the device and advertising identifiers sent with requests. setup must run before the getters
 * return anything useful: it reads the staging flag, API version and staging host and port from
 * LocalStorage, builds the private key, reads the device id and sets the Facebook application id.
 * The advertising id is filled in later by a background task, so it reads as an empty string until
 * that task finishes. Every URL getter picks production or staging values from the useStaging flag
 * that setup stores.
 */
package com.evverel.core.initialization;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.log.Logger;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class Initializer {

    private static final String DEFAULT_HOST = "api.service.example";
    private static final String DEFAULT_STAGING_HOST = "apistaging.service.example";
    private static final String DEFAULT_PORT = "443";
    private static final String DEFAULT_API_VERSION = "1.18";
    private static final String ANDROID = "android_";
    private static final String ANDROID_APP = "android-app_";
    private static final String PORT_SEPARATOR = ":";
    private static final String PROTOCOL_HTTPS = "https://";
    private static final String PROTOCOL_HTTP = "http://";
    private static final String STATISTICS_URI = "mobilestats.service.example:9977";
    private static final String STATISTICS_STAGING_URI = "apistaging.service.example:9977";
    private static final String STATISTICS_ENDPOINT = "/stats";
    private static final String CLIENT_KEY_TEMPLATE_HASH = "YOUR_CLIENT_KEY_TEMPLATE_HASH";

    /**
     * Created lazily by instance() and kept for the life of the process.
     */
    private static Initializer instance;
    private String host = DEFAULT_HOST;
    private String port = DEFAULT_PORT;
    private String apiVersion = DEFAULT_API_VERSION;
    private String deviceId;
    private String apiPrivateKey;
    private boolean useStaging;
    private LocalStorage localStorage;
    /**
     * Starts empty so getAdvertisingId never returns null before DeviceIdTask finishes or when
     * Play Services fails.
     */
    private String advertisingId = "";

    private Initializer() {

    }

    public static Initializer instance() {
        if (instance == null) {
            instance = new Initializer();
        }
        return instance;
    }

    /**
     * Needs a non-null localStorage; getStagingHost and getStagingPort read it, so they fail if
     * called before this method.
     */
    public void setup(final Context context, LocalStorage localStorage) {
        this.localStorage = localStorage;

        useStaging = localStorage.isStaging();

        apiVersion = localStorage.getApiVersion(DEFAULT_API_VERSION);

        KeyGenerator keyGenerator = new KeyGenerator();
        apiPrivateKey = keyGenerator.clientKey(CLIENT_KEY_TEMPLATE_HASH);

        // Staging host and port come from local storage with built-in defaults; production always
        // uses the constants. With the defaults, production gives a host with ":443" appended.
        host = useStaging ? getStagingHost() : DEFAULT_HOST;
        port = useStaging ? getStagingPort() : DEFAULT_PORT;

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // AdvertisingIdClient must not be called on the main thread, so the lookup runs in the
        // background and the result is set on the main thread in onPostExecute.
        new DeviceIdTask().execute(context);

        setupFacebookApplicationId(context);
    }

    private final class DeviceIdTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... contexts) {
            // Stays empty when Play Services is missing, the call fails or no info is returned.
            String id = "";
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(contexts[0]);
                if (info != null) {
                    id = info.getId();
                }
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                Logger.d("TrackInstallRequest", "Play Services Unavailable", e);
            }
            return id;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            Initializer.this.advertisingId = advertisingId;
        }
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    private void setupFacebookApplicationId(Context context) {
        String appId = useStaging
                ? context.getString(R.string.facebook_debug_application_id)
                : context.getString(R.string.facebook_application_id);
        FacebookSdk.setApplicationId(appId);
    }

    public String getServerUrl() {
        return PROTOCOL_HTTPS + getHostWithPort();
    }

    public @NotNull
    String getHostWithPort() {
        return host + PORT_SEPARATOR + port;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getApiPrivateKey() {
        return apiPrivateKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStatisticsHost() {
        // These URIs already carry their port, unlike getServerUrl, which adds the port field
        // itself.
        return useStaging ? STATISTICS_STAGING_URI : STATISTICS_URI;
    }

    public String getStatisticsUrl() {
        String useRemoteConfig = AppConfiguration.instance().getRltStatsSSLEnabled() ? "https://" : "http://";
        return useRemoteConfig + getStatisticsHost() + STATISTICS_ENDPOINT;
    }

    public String getStagingHost() {
        return localStorage.getStagingHost(DEFAULT_STAGING_HOST);
    }

    public String getStagingPort() {
        return localStorage.getStagingPort(DEFAULT_PORT);
    }

    public String getSharingHost() {
        return useStaging ? "staging.service.example" : "service.example";
    }

    public String getClientType() {
        return ANDROID + "4.96";
    }

    public String getStatisticsClientType() {
        return ANDROID_APP + "4.96";
    }

    public String getStatisticsEndPoint() {
        return STATISTICS_ENDPOINT;
    }
}
