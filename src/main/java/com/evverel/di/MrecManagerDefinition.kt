/*
 * Creates MrecManager from three scope lookups, each resolved by the declared type of its named
 * parameter; an unresolvable type makes Koin throw when this definition runs.
 */
package com.evverel.di

import com.evverel.advertisements.mrec.MrecManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MrecManagerDefinition : Function2<Scope, DefinitionParameters, MrecManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MrecManager =
        MrecManager(
            localStorageLazy = scope.get(),
            adsFreeModeHelper = scope.get(),
            adTracker = scope.get(),
        )
}
