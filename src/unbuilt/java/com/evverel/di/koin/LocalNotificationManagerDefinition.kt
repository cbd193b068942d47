/*
 * Creates LocalNotificationManager from the AskJobManager and LocalStorage held in the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import com.evverel.push.local.LocalNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalNotificationManagerDefinition : Definition<LocalNotificationManager> {
    /**
     * The job manager is passed as jobManager, and both lookups happen each time this runs.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = LocalNotificationManager(jobManager = scope.get<AskJobManager>(), localStorage = scope.get<LocalStorage>())
}
