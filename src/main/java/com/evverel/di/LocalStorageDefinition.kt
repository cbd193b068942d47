/*
 * Gives Koin a LocalStorage backed by AppPreferences, which is built from one scope-resolved
 * dependency.
 */
package com.evverel.di

import com.evverel.storage.prefs.AppPreferences
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalStorageDefinition : (Scope, DefinitionParameters) -> LocalStorage {
    /**
     * Parameters go unused, and callers asking for LocalStorage receive this AppPreferences
     * instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LocalStorage =
            AppPreferences(scope.get())
}
