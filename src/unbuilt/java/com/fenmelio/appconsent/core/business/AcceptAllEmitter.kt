/*
 * Builds and emits one AllowAll action per emitAll call. If excludeGeoloc is true, the geoloc
 * purpose taken from the DAO's temporary state is passed into it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllEmitter(
    private val excludeGeoloc: Boolean,
    private val core: AbstractCore,
) {
    suspend fun emitAll(collector: FlowCollector<AllowAll>) {
        val action = if (excludeGeoloc) {
            val oldState = core.mStateDao.temporaryState
            val purposeGeoloc = core.tryToExtractPurposeGeolocFrom(oldState)
            AllowAll(purposeGeoloc)
        } else {
            AllowAll()
        }
        collector.emit(action)
    }
}
