package com.evverel.di

import com.evverel.advertisements.tracking.AdTracker
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BICardsJobSchedulerTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.network.utils.executor.DefaultRequestExecutor
import com.evverel.network.utils.executor.RequestExecutor
import com.squareup.leakcanary.RefWatcher
import org.koin.android.ext.koin.androidApplication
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
