/*
 * Koin definition for MrecManager that pulls local storage, the ads-free mode helper and the ad
 * tracker from the scope; each must be registered.
 */
package com.evverel.di.koin

import com.mopub.mobileads.MrecManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MrecManagerDefinition : (Scope, DefinitionParameters) -> MrecManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MrecManager =
        MrecManager(
            localStorage = scope.get(),
            adsFreeModeHelper = scope.get(),
            adTracker = scope.get()
        )
}
