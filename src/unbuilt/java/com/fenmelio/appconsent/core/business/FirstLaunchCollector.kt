/*
 * Reacts to UUID readiness events. A false value is only logged, while each true value calls
 * onReady and then core.syncData, in that order.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class FirstLaunchCollector(
    private val onReady: () -> Unit,
    private val core: AbstractCore,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        ACLogger.d(AbstractCore.tag, ":: firstLaunch :: New UUID Event received: $value")
        if (value) {
            ACLogger.d(AbstractCore.tag, ":: firstLaunch :: UUID is ready")
            onReady()
            core.syncData()
        }
    }
}
