/*
 * Dagger module supplying two ad-related singletons. One is a SmartAdCmpManager assembled from the
 * Application and GDPRManager provided by the graph plus process-wide instances, and the other is
 * a CachedNativeAdLoader.
 */
package com.evverel.di;

import android.app.Application;

import com.evverel.gdpr.GDPRManager;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.AppPreferences;
import com.evverel.util.SmartAdCmpManager;
import com.evverel.util.smartad.ConsentCmpManagerImpl;
import com.mopub.nativeads.CachedNativeAdLoader;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AdModule {

    @Provides
    @Singleton
    protected SmartAdCmpManager provideSmartAdCmpManager(Application application, GDPRManager gdprManager) {
        // Only Application and GDPRManager come from the graph; AppPreferences and
        // StatisticsManager are taken from their static instance() accessors at call time.
        return new SmartAdCmpManager(gdprManager, new ConsentCmpManagerImpl(application, AppPreferences.instance()), StatisticsManager.instance(), AppPreferences.instance());
    }

    @Provides
    @Singleton
    protected CachedNativeAdLoader cachedNativeAdLoader() {
        return new CachedNativeAdLoader();
    }

}
