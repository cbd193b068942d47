/*
 * Supplies local storage by building AppPreferences with a TimeDiff resolved from the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.storage.LocalStorage
import com.evverel.util.AppPreferences
import com.evverel.util.datetime.TimeDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object is typed as LocalStorage, so users see only that interface and not AppPreferences.
 */
internal object AppPreferencesDefinition : Definition<LocalStorage> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LocalStorage = AppPreferences(scope.get<TimeDiff>())
}
