/*
 * Builds UnfinishedAnswersManager from the scope's AskJobManager and LocalStorage, resolved in
 * that order, so a missing AskJobManager definition fails before storage is looked up.
 */
package com.evverel.di

import com.evverel.features.answering.unfinished.UnfinishedAnswersManager
import com.evverel.job.AskJobManager
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UnfinishedAnswersManagerDefinition : Function2<Scope, DefinitionParameters, UnfinishedAnswersManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): UnfinishedAnswersManager {
        return UnfinishedAnswersManager(
            scope.get<AskJobManager>(),
            scope.get<LocalStorage>()
        )
    }
}
