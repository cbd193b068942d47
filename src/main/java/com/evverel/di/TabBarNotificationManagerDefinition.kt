/*
 * Builds TabBarNotificationManager around the scope's AskJobManager, the same dependency that the
 * track-view and unfinished-answers definitions request.
 */
package com.evverel.di

import com.evverel.job.AskJobManager
import com.evverel.notification.tab.TabBarNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TabBarNotificationManagerDefinition : Function2<Scope, DefinitionParameters, TabBarNotificationManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): TabBarNotificationManager {
        return TabBarNotificationManager(
            scope.get<AskJobManager>()
        )
    }
}
