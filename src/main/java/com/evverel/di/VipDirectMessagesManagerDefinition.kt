/*
 * Returns a fresh VipDirectMessagesManager built with no arguments and no scope lookups.
 */
package com.evverel.di

import com.evverel.features.vipprogress.direct.VipDirectMessagesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VipDirectMessagesManagerDefinition : Function2<Scope, DefinitionParameters, VipDirectMessagesManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): VipDirectMessagesManager {
        // Nothing is resolved here, so this definition does not depend on other registrations.
        return VipDirectMessagesManager()
    }
}
