package com.fenmelio.appconsent.core.business

import ac.Api
import io.fenmelio.appconsent.logger.ACLogger
import kotlinx.coroutines.flow.FlowCollector

internal class CheckForUpdateCollector(
    private val lastCmpHash: String,
    private val core: AbstractCore,
    private val callback: (Boolean) -> Unit,
) : FlowCollector<Api.HelloReply> {
    override suspend fun emit(value: Api.HelloReply) {
        ACLogger.d(AbstractCore.tag, "TRACE OLD hash: $lastCmpHash")
        // An update is needed when the CMP hash changed or user consents are still required
        val flagCmpHash = value.cmpHash != lastCmpHash
        // Because of the short-circuit, needUserConsents is only evaluated when the hash is
        // unchanged.
        val flagNeedToUpdate = flagCmpHash || core.needUserConsents()
        // The flag is stored before the callback runs, so the callback sees the provider already
        // updated.
        core.mConsentProvider.needToUpdate = flagNeedToUpdate
        callback.invoke(flagNeedToUpdate)
    }
}
