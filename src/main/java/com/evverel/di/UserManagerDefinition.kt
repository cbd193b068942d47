/*
 * Creates UserManager from five scope lookups: AFTracking, the BI cards tracker nested in
 * CardsTracker, the VK and Google connectors, and LocalStorage.
 */
package com.evverel.di

import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.user.UserManager
import com.evverel.features.social.google.GoogleConnector
import com.evverel.features.social.vk.VkConnectBase
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserManagerDefinition : Function2<Scope, DefinitionParameters, UserManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): UserManager {
        // The ad, GDPR and payment definitions request UserManager, so a failure in any lookup
        // here also stops them.
        return UserManager(
            scope.get<AFTracking>(),
            scope.get<CardsTracker.BICardsTracker>(),
            scope.get<VkConnectBase>(),
            scope.get<GoogleConnector>(),
            scope.get<LocalStorage>()
        )
    }
}
