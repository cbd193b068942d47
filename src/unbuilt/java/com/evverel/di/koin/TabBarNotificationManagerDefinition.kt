/*
 * Creates TabBarNotificationManager with the AskJobManager from the Koin scope as its only
 * dependency.
 */
package com.evverel.di.koin

import com.evverel.job.AskJobManager
import com.evverel.push.TabBarNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TabBarNotificationManagerDefinition : Definition<TabBarNotificationManager> {
    /**
     * The job manager is passed positionally as the first constructor argument.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = TabBarNotificationManager(scope.get<AskJobManager>())
}
