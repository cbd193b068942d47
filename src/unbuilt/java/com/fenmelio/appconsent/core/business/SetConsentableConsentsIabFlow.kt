/*
 * Sets the status of the cached consentable that has one IAB id, taking the status from the map or
 * UNDEFINED if absent; a missing consentable gives id -1.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

@ExperimentalCoroutinesApi
class SetConsentableConsentsIabFlow(private val core: AbstractCore, private val consents: Map<Int, ConsentStatus>) {

    suspend operator fun invoke(iabId: Int): Flow<Boolean> {
        val consentable = core.consentablesInCache.firstOrNull { it.iabId == iabId }
        val id = consentable?.id ?: -1
        val status = consents[iabId] ?: ConsentStatus.UNDEFINED

        // Consents are saved only once the last entry has been applied
        return core.setConsentableStatus(id, status).flatMapConcat {
            // With keys 1, 2, 3 in iteration order, only id 3 chains saveConsents(false); every
            // other id yields an empty flow.
            if (iabId == consents.keys.last()) core.saveConsents(false) else emptyFlow()
        }
    }
}
