package com.evverel.di.koin

import com.evverel.advertisements.tracking.AdTracker
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.statistics.AFTracking
import org.koin.dsl.module

/**
 * Each tracker receives its constructor argument from the parameters passed at lookup; the first
 * lookup of a single fixes the instance, so later parameters are ignored.
 */
val trackingModule = module {
    single<AFTracking> { AFTracking(it) }
    single<ActionTrackerBI> { ActionTrackerBI(it) }
    single<CardsTracker.BICardsTracker> { CardsTracker.BICardsTracker(it) }
    single<FirebaseStatisticManager> { FirebaseStatisticManager(it) }
    single<AppEventsFacebookLogger> { AppEventsFacebookLogger(it) }
    // Factory, unlike the singles here, builds a new tracker on every lookup.
    factory<BaseBIEventTracker> { BaseBIEventTracker(it) }
    single<BIPremiumMoodsTracker> { BIPremiumMoodsTracker(it) }
    single<ApplicationStateHolder> { ApplicationStateHolder(it) }
    // AdTracker resolves its three dependencies from the container instead of lookup parameters.
    single { AdTracker(get(), get(), get()) }
}
