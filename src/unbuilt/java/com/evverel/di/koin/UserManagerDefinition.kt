/*
 * Builds UserManager from the AFTracking statistics tracker, the BI cards tracker, the VK and
 * Google connectors and LocalStorage, all taken from the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.stats.CardsTracker
import com.evverel.core.storage.LocalStorage
import com.evverel.social.google.GoogleConnector
import com.evverel.social.vk.VkConnectBase
import com.evverel.statistics.AFTracking
import com.evverel.user.UserManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserManagerDefinition : Definition<UserManager> {
    /**
     * The cards tracker is looked up by the nested type CardsTracker.BICardsTracker, so the scope
     * needs a definition for that exact type and not just for CardsTracker.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = UserManager(
            statisticsTracker = scope.get<AFTracking>(),
            cardsTracker = scope.get<CardsTracker.BICardsTracker>(),
            vkConnector = scope.get<VkConnectBase>(),
            googleConnector = scope.get<GoogleConnector>(),
            localStorage = scope.get<LocalStorage>()
    )
}
