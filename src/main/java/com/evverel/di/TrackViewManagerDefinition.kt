/*
 * Builds TrackViewManager with the scope's AskJobManager as its only dependency; construction
 * fails if no AskJobManager definition can be resolved.
 */
package com.evverel.di

import com.evverel.core.stats.TrackViewManager
import com.evverel.job.AskJobManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackViewManagerDefinition : Function2<Scope, DefinitionParameters, TrackViewManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): TrackViewManager {
        return TrackViewManager(
            scope.get<AskJobManager>()
        )
    }
}
