/*
 * Supplies a new NotificationsChangedBroadcastReceiver each time this definition runs; the
 * receiver takes no constructor arguments and nothing is pulled from the scope.
 */
package com.evverel.di

import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NotificationsChangedReceiverDefinition :
    Function2<Scope, DefinitionParameters, NotificationsChangedBroadcastReceiver> {
    override fun invoke(scope: Scope, it: DefinitionParameters): NotificationsChangedBroadcastReceiver =
        NotificationsChangedBroadcastReceiver()
}
