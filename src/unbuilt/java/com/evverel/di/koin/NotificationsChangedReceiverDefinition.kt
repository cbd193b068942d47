/*
 * Lets Koin supply a NotificationsChangedBroadcastReceiver built with its no-argument constructor,
 * so neither the scope nor the parameters are used.
 */
package com.evverel.di.koin

import com.evverel.push.NotificationsChangedBroadcastReceiver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationsChangedReceiverDefinition : (Scope, DefinitionParameters) -> NotificationsChangedBroadcastReceiver {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): NotificationsChangedBroadcastReceiver =
        NotificationsChangedBroadcastReceiver()
}
