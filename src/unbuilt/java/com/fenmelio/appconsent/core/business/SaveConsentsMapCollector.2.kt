/*
 * Saves each State it receives through the state DAO, then emits the constructor's isSaved flag
 * downstream instead of the state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.FlowCollector

class SaveConsentsMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
    private val isSaved: Boolean
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        core.mStateDao.save(value)
        collector.emit(isSaved)
    }
}
