/*
 * Wires ConnectSocialsManager to local storage, the daily bonus manager and the dialog manager,
 * all resolved from the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.dialog.DialogManager
import com.evverel.core.storage.LocalStorage
import com.evverel.dailybonus.DailyBonusManager
import com.evverel.social.connectpopup.ConnectSocialsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectSocialsManagerDefinition : Definition<ConnectSocialsManager> {
    /**
     * LocalStorage is passed under the parameter name preferences, and DailyBonusManager and
     * DialogManager must be resolvable in this scope when this runs.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = ConnectSocialsManager(
            preferences = scope.get<LocalStorage>(),
            dailyBonusManager = scope.get<DailyBonusManager>(),
            dialogManager = scope.get<DialogManager>()
    )
}
