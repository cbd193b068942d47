/*
 * Creates ConfigUpdateManager from the Android application registered with Koin and the scope's
 * LocalStorage.
 */
package com.evverel.di

import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigUpdateManagerDefinition : Function2<Scope, DefinitionParameters, ConfigUpdateManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ConfigUpdateManager {
        // androidApplication() throws if Koin was started without an Android context, so this
        // definition needs that setup first.
        return ConfigUpdateManager(
            scope.androidApplication(),
            scope.get<LocalStorage>()
        )
    }
}
