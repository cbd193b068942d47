/*
 * Registers tracking and analytics objects in a Koin module so that each can be injected by type
 * elsewhere in the app.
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
    single { AFTracking() }
    single { ActionTrackerBI() }
    single { CardsTracker.BICardsTracker() }
    single { FirebaseStatisticManager() }
    single { AppEventsFacebookLogger() }
    // Declared as a factory rather than single, so every request for BaseBIEventTracker creates a
    // new instance.
    factory { BaseBIEventTracker() }
    single { BIPremiumMoodsTracker() }
    single { ApplicationStateHolder() }
    // Each get() resolves one constructor argument by its expected type, so those types must be
    // registered in a loaded module.
    single { AdTracker(get(), get(), get()) }
}
