package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that processes stack status states.
 *
 * @property upstream The upstream flow of [State] objects.
 * @property core The core object managing the stack storage and operations.
 */
internal class StackStatusFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    /**
     * Collects the upstream flow and processes each state, saving the temporary state and emitting the result.
     *
     * @param collector The flow collector to emit the result.
     */
    override suspend fun collect(
        collector: FlowCollector<Boolean>,
    ) {
        // One emission per upstream state, in order; the upstream is not collected again until the
        // downstream has taken this result.
        upstream.collect {
            // The result of saveTemporaryState is passed straight through, so the downstream sees
            // the outcome of each save.
            collector.emit(core.mStateDao.saveTemporaryState(it))
        }
    }
}
