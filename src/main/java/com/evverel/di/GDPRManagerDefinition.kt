/*
 * Builds GDPRManager from LocalStorage and UserManager; AdManagerDefinition resolves GDPRManager,
 * so creating an ad manager reaches UserManager both directly and through this manager.
 */
package com.evverel.di

import com.evverel.core.user.UserManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GDPRManagerDefinition : Function2<Scope, DefinitionParameters, GDPRManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GDPRManager {
        return GDPRManager(
            scope.get<LocalStorage>(),
            scope.get<UserManager>()
        )
    }
}
