/*
 * Stores each incoming State via saveTemporaryState rather than save, then emits the returned
 * Boolean to the downstream collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val core: AbstractCore,
) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        val result = core.mStateDao.saveTemporaryState(value)
        collector.emit(result)
    }
}
