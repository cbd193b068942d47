/*
 * Holds process-wide API settings in a single enum instance: server host and port, API version,
 * device and advertising ids, client key and statistics endpoints. initialize must run before the
 * getters are relied on. It reads the staging flag and API version from AppPreferences, picks the
 * production or the preference-backed staging host and port, reads the Android ID, sets the
 * Facebook application id and starts a background lookup of the advertising id. Until that lookup
 * finishes, getAdvertisingId returns the empty string.
 */
package com.evverel.util;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.initialization.KeyGenerator;
import com.evverel.util.log.Logger;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public enum Initializer {
    INSTANCE;

    /**
     * These defaults apply only until initialize runs; deviceId and apiPrivateKey stay unset until
     * then.
     */
    private String host = "api.service.example";
    private String port = "443";
    private String apiVersion = "1.6";
    private String deviceId;
    private String apiPrivateKey;
    private boolean useStaging;
    private String advertisingId = "";

    public void initialize(@NonNull Context context) {
        useStaging = AppPreferences.INSTANCE.isStaging();
        apiVersion = AppPreferences.INSTANCE.getApiVersion("1.6");
        apiPrivateKey = new KeyGenerator().clientKey("CLIENT_KEY_PLACEHOLDER");
        // Host and port are chosen with the same staging flag, so they always come from the same
        // environment.
        host = useStaging ? getStagingHost() : "api.service.example";
        port = useStaging ? getStagingPort() : "443";
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The lookup runs off the main thread, so initialize returns before advertisingId is set.
        new AdvertisingIdTask().execute(context);
        setupFacebookApplicationId(context);
    }

    @NonNull
    public String getAdvertisingId() {
        return advertisingId;
    }

    private void setupFacebookApplicationId(@NonNull Context context) {
        FacebookSdk.setApplicationId(useStaging ? context.getString(R.string.test_facebook_app_id) : context.getString(R.string.facebook_app_id));
    }

    @NonNull
    public String getServerUrl() {
        return "https://" + getHostWithPort();
    }

    @NonNull
    public String getHostWithPort() {
        return host + ":" + port;
    }

    @NonNull
    public String getApiVersion() {
        return apiVersion;
    }

    @NonNull
    public String getClientType() {
        return "android_4.2.2";
    }

    @NonNull
    public String getStatisticsClientType() {
        return "android-app_4.2.2";
    }

    @NonNull
    public String getApiPrivateKey() {
        return apiPrivateKey;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    @NonNull
    public String getStatisticsHost() {
        return useStaging ? "apistaging.service.example:9977" : "mobilestats.service.example:9977";
    }

    @NonNull
    public String getStatisticsEndPoint() {
        return "/stats";
    }

    @NonNull
    public String getStatisticsUrl() {
        // The statistics scheme follows the AppConfiguration SSL flag, while host and port follow
        // the staging flag.
        return (AppConfiguration.INSTANCE.getRltStatsSSLEnabled() ? "https://" : "http://") + getStatisticsHost() + getStatisticsEndPoint();
    }

    @NonNull
    public String getStagingHost() {
        // The argument is the fallback used when no staging host is stored in preferences;
        // getStagingPort works the same way.
        return AppPreferences.INSTANCE.getStagingHost("apistaging.service.example");
    }

    @NonNull
    public String getStagingPort() {
        return AppPreferences.INSTANCE.getStagingPort("443");
    }

    private final class AdvertisingIdTask extends AsyncTask<Context, Void, String> {

        @Override
        protected String doInBackground(Context... params) {
            String tempAdvertisingId = "";
            try {
                // getAdvertisingIdInfo blocks and must not be called on the main thread, which is
                // why it runs in doInBackground.
                AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(params[0]);
                if (advertisingIdInfo != null) {
                    tempAdvertisingId = advertisingIdInfo.getId();
                }
            } catch (@NonNull GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                // If Play Services is unavailable or the lookup fails, the failure is only logged
                // and the empty string is returned.
                Logger.d("TrackInstallRequest", "Play Services Unavailable", e);
            }
            return tempAdvertisingId;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            // onPostExecute runs on the main thread, replacing the initial empty advertising id
            // with the looked-up value.
            Initializer.this.advertisingId = advertisingId;
        }
    }
}
