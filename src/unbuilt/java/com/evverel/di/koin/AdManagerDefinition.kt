/*
 * Builds the ad manager, returning an AdManagerImpl behind the AdManager type. The application
 * comes from Koin's Android context and every other collaborator comes from the Koin scope at call
 * time. The GDPR, CMP, storage, user, crash-report and Huawei ad definitions must therefore all be
 * resolvable first.
 */
package com.evverel.di.koin

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.AdManagerImpl
import com.evverel.advertisements.cmp.CMPManager
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.core.storage.LocalStorage
import com.evverel.gdpr.GDPRManager
import com.evverel.user.UserManager
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdManagerDefinition : Definition<AdManager> {
    /**
     * Each scope.get throws if its type is not registered, and every call constructs a new
     * AdManagerImpl.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ): AdManager = AdManagerImpl(
            application = scope.androidApplication(),
            gdprManager = scope.get<GDPRManager>(),
            cmpManager = scope.get<CMPManager>(),
            localStorage = scope.get<LocalStorage>(),
            userManager = scope.get<UserManager>(),
            crashlyticsUtil = scope.get<CrashlyticsHelper>(),
            huaweiAdProvider = scope.get<HuaweiAdManager>()
    )
}
