/*
 * Koin definition that assembles a DefaultAppInitiator, returned as AppInitiator, from the Android
 * application plus three collaborators looked up in the scope.
 */
package com.evverel.di.koin

import com.evverel.welcome.AppInitiator
import com.evverel.welcome.DefaultAppInitiator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppInitiatorDefinition : (Scope, DefinitionParameters) -> AppInitiator {
    /**
     * Named arguments tie each get() to its constructor slot, whose type drives the lookup.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppInitiator =
        DefaultAppInitiator(
            application = scope.androidApplication(),
            twitterConnector = scope.get(),
            crashlyticsHelper = scope.get(),
            localStorage = scope.get()
        )
}
