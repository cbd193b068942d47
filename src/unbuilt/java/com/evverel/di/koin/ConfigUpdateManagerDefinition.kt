/*
 * Creates the config update manager from the Android application and the LocalStorage held in the
 * Koin scope.
 */
package com.evverel.di.koin

import com.evverel.configuration.ConfigUpdateManager
import com.evverel.core.storage.LocalStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigUpdateManagerDefinition : Definition<ConfigUpdateManager> {
    /**
     * androidApplication() fails unless an Android context was registered when Koin started.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ConfigUpdateManager(application = scope.androidApplication(), localStorage = scope.get<LocalStorage>())
}
