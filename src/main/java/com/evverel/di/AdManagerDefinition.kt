/*
 * Builds the ad manager for Koin: the registered Android application and four managers resolved
 * from the same scope go, in constructor order, to AdManagerImpl, which is returned as AdManager.
 */
package com.evverel.di

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.AdManagerImpl
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.core.user.UserManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdManagerDefinition : Function2<Scope, DefinitionParameters, AdManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): AdManager {
        // Arguments resolve left to right, so a missing GDPRManager definition fails before the
        // later lookups run.
        return AdManagerImpl(
                scope.androidApplication(),
                scope.get<GDPRManager>(),
                scope.get<LocalStorage>(),
                scope.get<UserManager>(),
                scope.get<HuaweiAdManager>()
        )
    }
}
