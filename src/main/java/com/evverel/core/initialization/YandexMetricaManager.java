/*
 * Helpers around the Yandex AppMetrica SDK. One reports whether the current process is the SDK's
 * MetricaService process. The other activates the SDK with the API key taken from AppConfiguration
 * and then turns on automatic activity tracking.
 */
package com.evverel.core.initialization;

import android.app.Application;
import android.content.Context;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.util.AppUtils;
import com.evverel.util.log.Logger;
import com.yandex.metrica.MetricaService;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class YandexMetricaManager {

    /**
     * Returns whatever AppUtils.isInServiceProcess reports for the MetricaService class.
     */
    public static boolean isInMetricaProcess(Context context) {
        return AppUtils.isInServiceProcess(context, MetricaService.class);
    }

    public static void activate(Application context) {
        // Turns off installed-app collection and both Java and native crash reporting, turns on
        // SDK logging, and stops a first activation from being reported as an update.
        final YandexMetricaConfig config =
                YandexMetricaConfig.newConfigBuilder(AppConfiguration.instance().getYandexApiKey())
                        .withInstalledAppCollecting(false)
                        .withLogs()
                        .withCrashReporting(false)
                        .withNativeCrashReporting(false)
                        .handleFirstActivationAsUpdate(false)
                        .build();

        YandexMetrica.activate(context.getApplicationContext(), config);
        // Auto-tracking is given the Application itself, after activation has run with the
        // application context.
        YandexMetrica.enableActivityAutoTracking(context);

        Logger.d("Yandex", "activate YandexMetrica");
    }
}
