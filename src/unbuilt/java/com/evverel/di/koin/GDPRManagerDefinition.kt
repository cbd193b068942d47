/*
 * Creates GDPRManager from the LocalStorage and UserManager resolved in the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.storage.LocalStorage
import com.evverel.gdpr.GDPRManager
import com.evverel.user.UserManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GDPRManagerDefinition : Definition<GDPRManager> {
    /**
     * Both arguments are resolved at call time, and a missing UserManager or LocalStorage
     * definition makes construction fail here.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = GDPRManager(
            localStorage = scope.get<LocalStorage>(),
            userManager = scope.get<UserManager>()
    )
}
