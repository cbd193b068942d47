/*
 * Casts each value to State, persists it with mStateDao.save and emits the Boolean that save
 * returns downstream; a non-State value throws ClassCastException.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class RefuseAllAndQuitMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(core.mStateDao.save((value as State)))
    }
}
