/*
 * Creates VipDirectMessagesManager with no constructor arguments.
 */
package com.evverel.di.koin

import com.evverel.vipprogress.direct.VipDirectMessagesManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VipDirectMessagesManagerDefinition : Definition<VipDirectMessagesManager> {
    /**
     * Nothing comes from the scope, so this definition depends on no other registration, and each
     * call builds a new instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ) = VipDirectMessagesManager()
}
