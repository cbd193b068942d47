/*
 * Supplies DefaultAppInitiator as the AppInitiator binding, passing the Android application and
 * three collaborators Koin resolves by the constructor's positional parameter types; each must be
 * declared in a loaded module.
 */
package com.evverel.di

import com.evverel.features.welcome.AppInitiator
import com.evverel.features.welcome.DefaultAppInitiator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppInitiatorDefinition : Function2<Scope, DefinitionParameters, AppInitiator> {
    override fun invoke(scope: Scope, it: DefinitionParameters): AppInitiator =
        DefaultAppInitiator(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
}
