/*
 * Looks up ActionTrackerBI in the Koin root scope reached through the given component callbacks,
 * doing a new lookup each time it is invoked.
 */
package com.evverel.features.asking

import android.content.ComponentCallbacks

import com.evverel.core.stats.bi.trackers.ActionTrackerBI

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ActionTrackerBIProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : () -> ActionTrackerBI {
    override operator fun invoke() = callbacks.getKoin().rootScope.get<ActionTrackerBI>(qualifier, parameters)
}
