/*
 * Defines the package's Koin modules: all but adModule pass a named declaration block to module(),
 * while adModule registers its two singletons inline.
 */
@file:JvmName("ModulesKt")

package com.evverel.di

import com.evverel.advertisements.cmp.CMPManager
import com.evverel.advertisements.cmp.SFBXCmpManager
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.core.stats.rlt.StatisticsManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module(moduleDeclaration = appModuleDeclaration)

val trackingModule = module(moduleDeclaration = trackingModuleDeclaration)

val authModule = module(moduleDeclaration = authModuleDeclaration)

val adModule = module {
    // Koin creates each single once per container and hands every request the same instance; the
    // three bare get() calls resolve by SFBXCmpManager's constructor parameter types.
    single<CMPManager> { SFBXCmpManager(androidApplication(), get(), StatisticsManager.instance(), get(), get()) }
    single { HuaweiAdManager(androidApplication()) }
}

val firebaseModule = module(moduleDeclaration = firebaseModuleDeclaration)

val networkModule = module(moduleDeclaration = networkModuleDeclaration)

val leakCanaryModule = module(moduleDeclaration = leakCanaryModuleDeclaration)
