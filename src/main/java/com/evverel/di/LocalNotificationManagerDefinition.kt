/*
 * Wires LocalNotificationManager to a job manager and local storage looked up by the named
 * parameters' types; both bindings must exist before this definition first runs.
 */
package com.evverel.di

import com.evverel.notification.local.LocalNotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalNotificationManagerDefinition : Function2<Scope, DefinitionParameters, LocalNotificationManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): LocalNotificationManager =
        LocalNotificationManager(
            jobManager = scope.get(),
            localStorage = scope.get(),
        )
}
