/*
 * Creates DialogManager from the LocalStorage and UserManager resolved in the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.dialog.DialogManager
import com.evverel.core.storage.LocalStorage
import com.evverel.user.UserManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DialogManagerDefinition : Definition<DialogManager> {
    /**
     * UserManager's definition in turn needs LocalStorage, two trackers and two connectors, so all
     * of those must be registered before a dialog manager can be made.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = DialogManager(
            localStorage = scope.get<LocalStorage>(),
            userManager = scope.get<UserManager>()
    )
}
