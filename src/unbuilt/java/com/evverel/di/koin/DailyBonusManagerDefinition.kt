/*
 * Builds DailyBonusManager from the job manager, user manager and local storage taken from the
 * Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.storage.LocalStorage
import com.evverel.dailybonus.DailyBonusManager
import com.evverel.job.AskJobManager
import com.evverel.user.UserManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DailyBonusManagerDefinition : Definition<DailyBonusManager> {
    /**
     * The AskJobManager instance is handed over as jobManager, and any missing registration makes
     * scope.get throw here.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = DailyBonusManager(
            jobManager = scope.get<AskJobManager>(),
            userManager = scope.get<UserManager>(),
            localStorage = scope.get<LocalStorage>()
    )
}
