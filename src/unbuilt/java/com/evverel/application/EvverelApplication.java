/*
 * Application entry point that sets up the app's singletons, SDKs and image pipeline before any
 * activity runs, and registers ActivityMonitoringCallback so every activity is tracked. Order in
 * onCreate matters: preferences and networking are initialized first, and the lifecycle callbacks,
 * which read preferences whenever an activity starts, are registered after them. It also keeps a
 * timestamp of the last configuration load for other code to read.
 */
package com.evverel.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.evverel.R;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.models.ResponseError;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.BaseNetworkProvider;
import com.evverel.statistics.StatisticEventType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.AppUtils;
import com.evverel.utils.Initializer;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.TimeFormatter;
import com.evverel.utils.TypefaceUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.core.CrashlyticsListener;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

public class EvverelApplication extends Application {
    /**
     * Milliseconds since the epoch of the last configuration load, or -1 until
     * updateConfigurationLoadingTimestamp is first called.
     */
    private long mLastConfigurationUpdate = -1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppPreferences.INSTANCE.initialize(this);

        NetworkActionMaker.MAKE.initialize(this);

        LanguageUtils.INSTANCE.setup(this);

        BaseNetworkProvider.INSTANCE.initialize(this);

        Initializer.INSTANCE.initialize(this);

        registerActivityLifecycleCallbacks(new ActivityMonitoringCallback());

        ResponseError.setContext(this);
        TimeFormatter.updateStrings(getResources());

        AppUtils.applyForFakeHostVerification();

        initializeCrashlytics();

        // Uncaught-exception capture is turned off so Flurry does not record crashes; Crashlytics,
        // set up just above, reports them instead.
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.init(this, getString(R.string.flurryKey));

        new GtmPushHelper(this).initialize();
        FacebookSdk.sdkInitialize(this);

        // Fresco must be initialized before any drawee view, such as EvveRelDraweeView, is inflated.
        // Downsampling reduces decoded image sizes.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(getApplicationContext())
            .setDownsampleEnabled(true)
            .build();
        Fresco.initialize(getApplicationContext(), pipelineConfig);

        TypefaceUtils.applyCustomFonts(this);
    }

    public long getLastConfigurationUpdate() {
        return mLastConfigurationUpdate;
    }

    public void updateConfigurationLoadingTimestamp() {
        mLastConfigurationUpdate = System.currentTimeMillis();
    }

    private void initializeCrashlytics() {
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
            .listener(new CrashListener())
            .build();
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
            .core(crashlyticsCore)
            .build();
        Fabric.with(getApplicationContext(), crashlyticsKit);
    }

    /**
     * When Crashlytics detects a crash from the previous run, an APP_CRASHES statistics event with
     * an empty label is recorded.
     */
    private class CrashListener implements CrashlyticsListener {
        @Override
        public void crashlyticsDidDetectCrashDuringPreviousExecution() {
            StatisticsManager.INSTANCE.addInstantEvent(StatisticEventType.APP_CRASHES, "");
        }
    }
}
