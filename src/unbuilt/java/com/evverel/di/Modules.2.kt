package com.evverel.di

import com.evverel.advertisements.tracking.AdTracker
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BICardsJobSchedulerTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.firebase.inapp.FirebaseInAppManagerImpl
import com.evverel.network.utils.executor.DefaultRequestExecutor
import com.evverel.network.utils.executor.RequestExecutor
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.leakcanary.RefWatcher
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

internal val leakCanaryModule = module {
    // Binds the disabled watcher, so code that injects RefWatcher watches nothing.
    single<RefWatcher> { RefWatcher.DISABLED }
}

internal val networkModule = module {
    single<RequestExecutor> { DefaultRequestExecutor(get()) }
}

internal val trackingModule = module {
    single { AFTracking(androidApplication(), get(), get()) }
    single { ActionTrackerBI() }
    // The cast registers this instance under CardsTracker.BICardsTracker, so consumers must
    // request that interface; asking for BICardsJobSchedulerTracker directly will not resolve.
    single { BICardsJobSchedulerTracker(get(), get()) as CardsTracker.BICardsTracker }
    single { FirebaseStatisticManager(androidApplication(), get()) }
    single { AppEventsFacebookLogger(androidApplication(), get(), get()) }
    // Declared as a factory, so each injection gets a new BaseBIEventTracker, unlike the
    // singletons around it.
    factory { BaseBIEventTracker() }
    single { BIPremiumMoodsTracker() }
    single { ApplicationStateHolder() }
    single { AdTracker(get(), get(), get()) }
}

/**
 * Runs inside a Koin scope so the manager's two trailing dependencies are resolved from the same
 * container as every other definition. A one-second minimum fetch interval lets nearly every fetch
 * reach the server instead of returning cached values.
 */
private val firebaseRemoteConfigManagerDefinition = { scope: Scope, _: DefinitionParameters ->
    val settings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(1)
        .build()
    FirebaseRemoteConfigManager(
        settings,
        FirebaseRemoteConfig.getInstance(),
        scope.get(),
        scope.get()
    )
}

internal val firebaseModule = module {
    single { firebaseRemoteConfigManagerDefinition(this, it) }
    single { FirebaseConfiguration(get()) }
    // The cast binds the implementation under the FirebaseInAppManager interface, which is the
    // type callers must inject.
    single { FirebaseInAppManagerImpl() as FirebaseInAppManager }
}
