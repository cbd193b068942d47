/*
 * Builds UnfinishedAnswersManager from the AskJobManager and LocalStorage resolved in the Koin
 * scope.
 */
package com.evverel.di.koin

import com.evverel.answering.unfinished.UnfinishedAnswersManager
import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UnfinishedAnswersManagerDefinition : Definition<UnfinishedAnswersManager> {
    /**
     * Both lookups run on each call, and a missing AskJobManager or LocalStorage definition makes
     * construction fail.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = UnfinishedAnswersManager(
            jobManager = scope.get<AskJobManager>(),
            localStorage = scope.get<LocalStorage>()
    )
}
