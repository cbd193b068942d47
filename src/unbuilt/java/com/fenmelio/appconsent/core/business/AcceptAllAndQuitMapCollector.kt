/*
 * Saves each incoming State through the state DAO's save and forwards that call's Boolean result
 * downstream, giving one result per state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val result = core.mStateDao.save(value)
        collector.emit(result)
    }
}
