package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom flow operator that saves each state from a source flow as the temporary state.
 *
 * @property upstream The source flow of type [State].
 * @property core Dependency providing access to the consent management storage.
 */
internal class ConsentableStatusFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    /**
     * Collects the states from the upstream flow, saves them temporarily, and emits the result.
     *
     * @param collector The flow collector to receive the result.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream state produces exactly one emission, in order, and the save runs in the
        // collector's coroutine, so a slow save holds back the next state.
        upstream.collect {
            // The emitted Boolean is whatever saveTemporaryState returns for this state; nothing
            // is filtered or combined.
            collector.emit(core.mStateDao.saveTemporaryState(it))
        }
    }
}
