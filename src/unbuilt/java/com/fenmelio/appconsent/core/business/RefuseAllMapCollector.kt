/*
 * Casts each value to State, stores it with mStateDao.saveTemporaryState rather than save, and
 * emits the returned Boolean; non-State values fail the cast.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

internal class RefuseAllMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val core: AbstractCore
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(core.mStateDao.saveTemporaryState((value as State)))
    }
}
