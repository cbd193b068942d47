/*
 * Holds the server, statistics and client settings, filled by initialize, which must run before
 * any getter. initialize reads the staging flag and the API version (default "0.6") from
 * AppPreferences and picks the production or staging host and port. It then derives the client key
 * with KeyGenerator, reads ANDROID_ID and sets the Facebook application id for the same
 * environment. Before that, the fields are null and the staging flag is false.
 */
package com.evverel.utils;

import android.content.Context;
import android.provider.Settings;

import com.evverel.R;
import com.evverel.ndk.KeyGenerator;
import com.facebook.FacebookSdk;

public enum Initializer {
    INSTANCE;

    private boolean mUseStaging;
    private String mHost;
    private String mPort;
    private String mDeviceId;
    private String mClientType;
    private String mStatisticsClientType;
    private String mApiVersion;
    private String mApiPrivateKey;

    public void initialize(final Context context) {
        mUseStaging = AppPreferences.INSTANCE.isStaging();
        mApiVersion = AppPreferences.INSTANCE.getApiVersion("0.6");
        mClientType = "android_3.0";
        mStatisticsClientType = "android-app_3.0";
        mApiPrivateKey = new KeyGenerator().clientKey("CLIENT_KEY_PLACEHOLDER");
        // Staging host and port come from stored preferences with fallbacks; production always
        // uses a fixed host on port 443.
        mHost = mUseStaging ? getStagingHost() : "api.qaservice.example";
        mPort = mUseStaging ? getStagingPort() : "443";
        mDeviceId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        setupFacebookApplicationId(context);
    }

    private void setupFacebookApplicationId(Context context) {
        FacebookSdk.setApplicationId(mUseStaging ?
                context.getString(R.string.facebook_debug_application_id) :
                    context.getString(R.string.facebook_application_id));
    }

    /**
     * Get Url to server.
     */
    public String getServerUrl() {
        return "https://" + mHost;
    }

    /**
     * Get Host name with port.
     */
    public String getHostWithPort() {
        // Joins host and port with a colon, so the production host gives that host followed by
        // ":443".
        return mHost + ":" + mPort;
    }

    /**
     * Get application api version.
     */
    public String getApiVersion() {
        return mApiVersion;
    }

    /**
     * Get current application type.
     */
    public String getClientType() {
        return mClientType;
    }

    /**
     * Get current application type for statistical data.
     */
    public String getStatisticsClientType() {
        return mStatisticsClientType;
    }

    /**
     * Get generated client api key.
     */
    public String getApiPrivateKey() {
        return mApiPrivateKey;
    }

    /**
     * Get device identifier.
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Get statistics server host.
     */
    public String getStatisticsHost() {
        // Follows the staging flag but, unlike mHost, ignores the stored staging host and port;
        // both choices use http on port 9977.
        return mUseStaging ? "http://testenv.qaservice.example:9977" :
                "http://mobilestats.qaservice.example:9977";
    }

    /**
     * Get statistics endpoint.
     */
    public String getStatisticsEndPoint() {
        return "/stats";
    }

    /**
     * Get server with main statistics endpoint.
     */
    public String getStatisticsUrl() {
        // Repeats the "/stats" literal rather than calling getStatisticsEndPoint, so the two must
        // be changed together.
        return getStatisticsHost() + "/stats";
    }

    public String getStagingHost() {
        return AppPreferences.INSTANCE.getStagingHost("testenv.qaservice.example");
    }

    public String getStagingPort() {
        return AppPreferences.INSTANCE.getStagingPort("443");
    }
}
