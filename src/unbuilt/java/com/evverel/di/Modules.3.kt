/*
 * Declares a Koin module with nine definitions whose constructor arguments all come from get(), so
 * each dependency must be declared in some module loaded with this one, or resolution fails when
 * the instance is created.
 */
package com.evverel.di

import com.evverel.advertisements.tracking.AdTracker
import com.evverel.core.ApplicationStateHolder
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import org.koin.dsl.module

val trackingModule = module {
    single { AFTracking(get(), get()) }
    single { ActionTrackerBI(get(), get(), get(), get(), get(), get()) }
    single { CardsTracker.BICardsTracker(get(), get(), get(), get(), get(), get()) }
    single { FirebaseStatisticManager(get(), get()) }
    single { AppEventsFacebookLogger(get(), get()) }
    // factory builds a new instance on every request, whereas each single is created once and then
    // shared.
    factory { BaseBIEventTracker(get(), get(), get(), get(), get()) }
    single { BIPremiumMoodsTracker(get(), get(), get(), get(), get()) }
    single { ApplicationStateHolder(get(), get(), get()) }
    single { AdTracker(get(), get()) }
}
