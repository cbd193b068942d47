package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] implementation that handles vendor-related state transitions.
 *
 * @property upstream The upstream flow emitting [State] values.
 * @property core The main core class containing state management logic.
 */
internal class VendorStatusFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    /**
     * Collects the upstream flow and processes the state changes.
     *
     * @param collector The flow collector to emit results to.
     */
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        // Collection is sequential: the next state is not handled until this save and emit have
        // finished.
        upstream.collect {
            // Each state is saved as the temporary state, and the save's result is emitted
            // unchanged.
            collector.emit(core.mStateDao.saveTemporaryState(it))
        }
    }
}
