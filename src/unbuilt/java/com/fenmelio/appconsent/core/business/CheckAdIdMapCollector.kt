/*
 * Checks each received advertising ID against the ID stored by the user provider. A blank stored
 * ID is simply replaced, a different stored ID causes consents to be cleared before it is
 * replaced, and Unit is emitted in every case.
 */
package com.fenmelio.appconsent.core.business

import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CheckAdIdMapCollector(
    private val collector: FlowCollector<Unit>,
    private val core: AbstractCore,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val userAdvertisingId = core.mUserProvider.userId
        ACLogger.d(AbstractCore.tag, "Previous Advertising ID used : $userAdvertisingId")
        if (userAdvertisingId.isBlank()) {
            ACLogger.d(AbstractCore.tag, "New Advertising set")
            core.mUserProvider.userId = value
        } else if (userAdvertisingId != value) {
            ACLogger.d(AbstractCore.tag, "We have detected a new Advertising ID, we resetting old consent!")
            core.mConsentProvider.clearConsents()
            core.mUserProvider.userId = value
        } else {
            ACLogger.d(AbstractCore.tag, "No change detected...")
        }
        collector.emit(Unit)
    }
}
