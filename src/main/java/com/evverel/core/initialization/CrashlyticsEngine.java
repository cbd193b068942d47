/*
 * Sets up crash reporting through Fabric with a Crashlytics kit whose core carries a listener.
 * When a crash from the previous run is detected, the listener records an instant APP_CRASHES
 * statistics event. Callers create the engine with a context and then call start() to register the
 * kit.
 */
package com.evverel.core.initialization;

import android.content.Context;

import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.CrashlyticsListener;

import io.fabric.sdk.android.Fabric;

class CrashlyticsEngine {

    private final Context context;

    CrashlyticsEngine(final Context context) {
        this.context = context;
    }

    void start() {
        // Fabric.with registers the kit built below against the given context, so crash reporting
        // and the previous-crash listener take effect only after this call.
        Fabric.with(context, crashlytics());
    }

    private Crashlytics crashlytics() {
        final CrashlyticsCore core = new CrashlyticsCore.Builder()
                .listener(new CrashListener())
                .build();
        return new Crashlytics.Builder()
                .core(core)
                .build();
    }

    private static class CrashListener implements CrashlyticsListener {

        @Override
        public void crashlyticsDidDetectCrashDuringPreviousExecution() {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.APP_CRASHES, "");
        }
    }
}
