/*
 * Builds an AdsFreeModeHelper for Koin, resolving both constructor arguments from the scope by
 * their declared types; parameters are unused.
 */
package com.evverel.di.koin

import com.evverel.advertisements.free.AdsFreeModeHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdsFreeModeHelperDefinition : (Scope, DefinitionParameters) -> AdsFreeModeHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdsFreeModeHelper =
        AdsFreeModeHelper(scope.get(), scope.get())
}
