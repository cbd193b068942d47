/*
 * Supplies LocalStorage, the type that several definitions in this package request, backing it
 * with AppPreferences built from a TimeDiff resolved from the scope.
 */
package com.evverel.di

import com.evverel.storage.prefs.AppPreferences
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.TimeDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPreferencesDefinition : Function2<Scope, DefinitionParameters, LocalStorage> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): LocalStorage {
        return AppPreferences(
            scope.get<TimeDiff>()
        )
    }
}
