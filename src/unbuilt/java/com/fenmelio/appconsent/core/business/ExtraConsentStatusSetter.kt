package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat

/**
 * A function for handling consent status updates for extra consentables.
 *
 * @property core The [AbstractCore] instance used for interacting with consentables.
 * @property consents A map of extra IDs to their corresponding [ConsentStatus].
 */
internal class ExtraConsentStatusSetter(
    private val core: AbstractCore,
    private val consents: Map<String, ConsentStatus>,
) : suspend (String) -> Flow<Boolean> {
    /**
     * Invokes the consent status setter for a specific extra ID. Consents are saved only
     * once the last extra ID of [consents] has been processed.
     *
     * @param it The extra ID to set the consent status for.
     * @return A flow emitting the result of saving the consents for the last extra ID, empty otherwise.
     */
    override suspend fun invoke(it: String): Flow<Boolean> {
        // An extra ID with no cached consentable maps to -1, which is still passed to
        // setConsentableStatus.
        val id = core.getConsentablesInCache().find { consentable ->
            consentable.extraId == it
        }?.id ?: -1

        // A key missing from the map is set to UNDEFINED.
        val consentFlow = core.setConsentableStatus(
            id,
            consents[it] ?: ConsentStatus.UNDEFINED,
        ).flatMapConcat { _ ->
            if (it == consents.keys.last()) {
                // Consents are saved only after the last key, so with keys a, b only b's flow
                // emits; keys must arrive in the map's own order, or the save never runs.
                core.saveConsents(false)
            } else {
                // Non-last keys complete without emitting, so a downstream waiting for a Boolean
                // sees one only for the last key.
                emptyFlow()
            }
        }
        return consentFlow
    }
}
