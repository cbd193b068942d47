package com.evverel.core.initialization;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evverel.configuration.AppConfiguration;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.util.AppUtils;
import com.cmcm.adsdk.CMAdManager;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.android.gms.ads.MobileAds;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.yandex.metrica.YandexMetrica;

public class AppInitService extends IntentService {

    public AppInitService() {
        super(AppInitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppUtils.applyForFakeHostVerification();

        if (AppConfiguration.INSTANCE.isGoogleAnalyticsEnabled()) {
            new GtmPushHelper(context()).initialize();
        }

        if (AppConfiguration.INSTANCE.isFiksuEnabled()) {
            FiksuTrackingManager.initialize(getApplication());
        }

        InneractiveAdManager.initialize(context());

        MobileAds.initialize(context(), AppConfiguration.INSTANCE.getAdvertismenetsAdMobKey());
        YandexMetrica.activate(getApplicationContext(), AppConfiguration.INSTANCE.getYandexApiKey());

        CMAdManager.applicationInit(context(), AppConfiguration.INSTANCE.getCheetahMid());
    }

    private Context context() {
        return getApplicationContext();
    }
}
