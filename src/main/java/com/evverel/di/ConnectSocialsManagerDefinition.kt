/*
 * Assembles ConnectSocialsManager from three scope lookups: LocalStorage, DailyBonusManager and
 * the DialogManager that DialogManagerDefinition builds without arguments.
 */
package com.evverel.di

import com.evverel.core.dialog.DialogManager
import com.evverel.features.dailybonus.DailyBonusManager
import com.evverel.features.social.connectpopup.ConnectSocialsManager
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectSocialsManagerDefinition : Function2<Scope, DefinitionParameters, ConnectSocialsManager> {
    /**
     * Whether repeated calls share the resolved objects is decided by how this definition is
     * registered.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ConnectSocialsManager {
        // The remaining constructor parameters keep their default values
        return ConnectSocialsManager(
            scope.get<LocalStorage>(),
            scope.get<DailyBonusManager>(),
            scope.get<DialogManager>()
        )
    }
}
