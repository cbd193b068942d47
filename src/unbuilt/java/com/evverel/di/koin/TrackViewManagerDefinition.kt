/*
 * Creates TrackViewManager, passing it the AskJobManager resolved from the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.stats.TrackViewManager
import com.evverel.job.AskJobManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackViewManagerDefinition : Definition<TrackViewManager> {
    /**
     * Nothing else is looked up, so only AskJobManager must be registered for this to succeed.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = TrackViewManager(scope.get<AskJobManager>())
}
