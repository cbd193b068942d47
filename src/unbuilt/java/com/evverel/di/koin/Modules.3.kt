/*
 * Declares the app's Koin modules. Six of them wrap separately declared definition blocks, with
 * eager creation and overriding both turned off, while the ad module lists its definitions inline.
 */
package com.evverel.di.koin

import com.evverel.advertisements.NativeAdUnitIdProvider
import com.evverel.advertisements.cmp.CMPManager
import com.evverel.advertisements.cmp.SFBXCmpManager
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.advertisements.huawei.NativeAdUnitIdProviderImpl
import com.evverel.statistics.rlt.StatisticsManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module(createdAtStart = false, override = false, definition = appModuleDeclaration)

val trackingModule = module(
    createdAtStart = false,
    override = false,
    definition = trackingModuleDeclaration
)

val authModule =
    module(createdAtStart = false, override = false, definition = authModuleDeclaration)

val adModule = module {
    // The cast registers this singleton under CMPManager rather than SFBXCmpManager, so callers
    // must request the interface; StatisticsManager comes from its static instance, not from Koin.
    single { SFBXCmpManager(androidApplication(), get(), StatisticsManager.instance(), get(), get()) as CMPManager }
    // Registered under its concrete type, HuaweiAdManager.
    single { HuaweiAdManager(androidApplication()) }
    // The explicit type argument binds the implementation to its interface, as the cast does
    // above.
    single<NativeAdUnitIdProvider> { NativeAdUnitIdProviderImpl() }
}

val firebaseModule = module(
    createdAtStart = false,
    override = false,
    definition = firebaseModuleDeclaration
)

val networkModule = module(
    createdAtStart = false,
    override = false,
    definition = networkModuleDeclaration
)

val leakCanaryModule = module(
    createdAtStart = false,
    override = false,
    definition = leakCanaryModuleDeclaration
)
