/*
 * Initialises third-party analytics and ad SDKs on the worker thread of an IntentService, ignoring
 * the intent's contents. Each run calls a fixed sequence: a host-verification helper first, then
 * Google Tag Manager and Fiksu only when their flags in the AppConfiguration singleton are set,
 * then Inneractive, AdMob, Yandex Metrica and Cheetah unconditionally. AdMob, Yandex and Cheetah
 * take their keys from that same configuration.
 */
package com.evverel.core.initialization;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.util.AppUtils;
import com.cmcm.adsdk.CMAdManager;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.android.gms.ads.MobileAds;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppInitService extends IntentService {

    /**
     * IntentService uses this name for its worker thread.
     */
    public AppInitService() {
        super(AppInitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs before any SDK is set up.
        AppUtils.applyForFakeHostVerification();

        if (AppConfiguration.instance().isGoogleAnalyticsEnabled()) {
            new GtmPushHelper(context()).initialize();
        }

        if (AppConfiguration.instance().isFiksuEnabled()) {
            // Fiksu receives the Application object itself rather than a Context.
            FiksuTrackingManager.initialize(getApplication());
        }

        InneractiveAdManager.initialize(context());

        MobileAds.initialize(context(), AppConfiguration.instance().getAdvertismenetsAdMobKey());
        YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder(AppConfiguration.instance().getYandexApiKey()).build());

        CMAdManager.applicationInit(context(), AppConfiguration.instance().getCheetahMid());
    }

    /**
     * SDKs get the application context, which outlives this service; IntentService stops itself
     * once the intent is handled.
     */
    private Context context() {
        return getApplicationContext();
    }
}
