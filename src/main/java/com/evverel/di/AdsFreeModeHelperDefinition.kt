/*
 * Builds AdsFreeModeHelper for Koin, resolving both named constructor dependencies from the
 * calling scope by their declared parameter types.
 */
package com.evverel.di

import com.evverel.advertisements.free.AdsFreeModeHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdsFreeModeHelperDefinition : Function2<Scope, DefinitionParameters, AdsFreeModeHelper> {
    override fun invoke(scope: Scope, it: DefinitionParameters): AdsFreeModeHelper =
        AdsFreeModeHelper(
            userManager = scope.get(),
            localStorage = scope.get(),
        )
}
