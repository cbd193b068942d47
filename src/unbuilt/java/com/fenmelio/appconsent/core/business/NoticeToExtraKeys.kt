package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A function that converts a [Notice] into a [Flow] of extra consent keys.
 *
 * @param consents A map of extra consent identifiers to their corresponding [ConsentStatus].
 * @return A flow emitting each extra consent key.
 */
internal class NoticeToExtraKeys(
    private val consents: Map<String, ConsentStatus>,
) : suspend (Notice) -> Flow<String> {
    /**
     * Invokes the function to generate a flow of extra consent keys.
     *
     * @param it The input notice, though unused in this implementation.
     * @return A flow of extra consent keys.
     */
    override suspend fun invoke(it: Notice): Flow<String> {
        // The flow is cold, so the keys are read again on each collection, and an empty map gives
        // an empty flow.
        return flow {
            // Keys come out in the map's iteration order, which ExtraConsentStatusSetter relies on
            // to decide which key is last.
            consents.keys.forEach { extraId ->
                emit(extraId)
            }
        }
    }
}
