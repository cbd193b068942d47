/*
 * Emits exactly one AllowAll action per emitAll call. When excludeGeoloc is set, the action
 * carries the geoloc purpose extracted from the DAO's stored temporary state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitEmitter(
    private val excludeGeoloc: Boolean,
    private val core: AbstractCore,
) {
    suspend fun emitAll(collector: FlowCollector<AllowAll>) {
        val action = if (excludeGeoloc) {
            val oldState = core.mStateDao.temporaryState
            val purposeGeoloc = core.tryToExtractPurposeGeolocFrom(oldState)
            AllowAll(purposeGeoloc)
        } else {
            // Without excludeGeoloc, the temporary state is never read.
            AllowAll()
        }
        collector.emit(action)
    }
}
