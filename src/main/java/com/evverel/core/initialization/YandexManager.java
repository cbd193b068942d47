/*
 * Static helpers for the Yandex SDKs. One checks whether the current process is the Metrica
 * service process, and the other activates Metrica with the app's API key and turns off Mobile Ads
 * logging.
 */
package com.evverel.core.initialization;

import android.content.Context;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.util.AppUtils;
import com.evverel.util.log.Logger;
import com.yandex.metrica.MetricaService;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.MobileAds;

public class YandexManager {

    public static boolean isInMetricaProcess(final Context context) {
        // Delegates to AppUtils, which matches the running process against MetricaService.
        return AppUtils.isInServiceProcess(context, MetricaService.class);
    }

    public static void activate(final Context context) {
        // Installed-app collection, crash reporting and native crash reporting are all disabled,
        // SDK logs are on, and the first activation is not treated as an update.
        final YandexMetricaConfig yandexMetricaConfig = YandexMetricaConfig
                .newConfigBuilder(AppConfiguration.instance().getYandexApiKey())
                .withInstalledAppCollecting(false)
                .withLogs()
                .withCrashReporting(false)
                .withNativeCrashReporting(false)
                .handleFirstActivationAsUpdate(false)
                .build();
        YandexMetrica.activate(context, yandexMetricaConfig);
        MobileAds.enableLogging(false);
        Logger.d("Yandex", "activate YandexMetrica");
    }
}
