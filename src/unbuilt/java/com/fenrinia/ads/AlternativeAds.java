/*
 * Process-wide singleton holding ad configuration (base URL, publisher id, app id and consent),
 * created through Builder. build calls createInstance, which constructs the instance only the
 * first time. Later build calls return the existing object, and the new builder's values have no
 * effect. getInstance throws IllegalStateException until build has run, whereas
 * requireInstance(true) returns null instead. destroy stops any controller and clears the
 * singleton, so a later build creates a fresh instance from its builder.
 */
package com.fenrinia.ads;

import android.content.Context;
import android.support.annotation.Keep;

import com.ralrorio.mobilesdk.sdk.controller.AdMainController;

import java.io.Serializable;

public class AlternativeAds implements Serializable {

    public static String TAG = "AlternativeAds";
    private static String DEFAULT_BASE_URL = "http://media-host.example";
    /**
     * volatile lets the double-checked creation publish a fully constructed object to other
     * threads.
     */
    private static volatile AlternativeAds instance;

    private String baseUrl;
    private String pubId;
    private String appId;
    private boolean consent;

    private AdMainController adController;
    private Context context;

    /**
     * Gets you a reference of this class. Make sure to call Builder.build() at least once
     * before calling getInstance();
     *
     * @return The reference of this class
     */
    @Keep
    public static AlternativeAds getInstance() {
        return requireInstance(false);
    }

    /**
     * Use in case you are not 100% confident that the instance was created or not.
     * If instance is null, it would return Null, instead of throwing IllegalStateException.
     */

    public static AlternativeAds requireInstance(boolean getNull) {
        // With getNull true this returns null when no instance exists. With getNull false it
        // throws instead.
        if (instance == null) {
            //synchronized block to remove overhead
            synchronized (AlternativeAds.class) {
                if (instance == null) {
                    if (!getNull) {
                        throw new IllegalStateException("You need to call create() at least once" +
                                " to create the singleton");
                    }
                }
            }
        }
        return instance;
    }

    // INITIALIZATION
    private static AlternativeAds createInstance(Context context, Builder clientBuilder) {
        if (instance == null) {
            //synchronized block to remove overhead
            synchronized (AlternativeAds.class) {
                if (instance == null) {
                    // if instance is null, initialize
                    if (context == null) {
                        // A null context is rejected only while creating. Once an instance exists,
                        // build returns it without looking at the context.
                        throw new NullPointerException("Context cannot be null");
                    }
                    instance = new AlternativeAds(context, clientBuilder);
                }
            }
        }
        return instance;
    }

    private AlternativeAds(Context context) {
        // Guards against a second construction while a singleton exists. createInstance calls this
        // only after confirming, under the lock, that instance is null.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of " +
                    "this class.");
        }
        this.context = context;
    }

    private AlternativeAds(Context context, Builder clientBuilder) {
        this(context);
        this.baseUrl = clientBuilder.baseUrl;
        this.pubId = clientBuilder.pubId;
        this.appId = clientBuilder.appId;
        this.consent = clientBuilder.consent;


    }

    @Keep
    public String getBaseUrl() {
        return baseUrl;
    }

    @Keep
    public String getPubId() {
        return pubId;
    }

    @Keep
    public String getAppId() {
        return appId;
    }

    @Keep
    public boolean isConsent() {
        return consent;
    }

    @Keep
    public AdMainController getAdController() {
        return adController;
    }

    @Keep
    public void destroy() {
        if (adController != null) {
            adController.stopManager();
            adController = null;
        }
        // The singleton is cleared even when no controller was set, so getInstance throws again
        // afterwards.
        instance = null;
    }


    @Keep
    public static class Builder {

        /**
         * The base URL falls back to the built-in default, and consent starts as true unless
         * withConsent(false) is called.
         */
        private String baseUrl = DEFAULT_BASE_URL;
        private String pubId;
        private String appId;
        private boolean loggable;
        private boolean consent = true;

        private Context context;


        public Builder(Context context) {
            this.context = context;
        }

        public AlternativeAds.Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The hash name passed in is stored as the publisher id.
         */
        public AlternativeAds.Builder withPublisher(String hashName) {
            this.pubId = hashName;
            return this;
        }

        public AlternativeAds.Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AlternativeAds.Builder withConsent(boolean consent) {
            this.consent = consent;
            return this;
        }


        public AlternativeAds.Builder loggable() {
            loggable = true;
            return this;
        }

        public AlternativeAds build() {
            return createInstance(context, this);
        }
    }
}
