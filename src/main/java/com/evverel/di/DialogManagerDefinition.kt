/*
 * Returns a new DialogManager with no scope lookups, so it cannot fail on a missing definition;
 * ConnectSocialsManager receives it through the scope.
 */
package com.evverel.di

import com.evverel.core.dialog.DialogManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DialogManagerDefinition : Function2<Scope, DefinitionParameters, DialogManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DialogManager {
        return DialogManager()
    }
}
