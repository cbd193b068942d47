/*
 * Turns a State flow into a Boolean flow by collecting upstream through
 * RefuseAllAndQuitMapCollector, so states are saved only when, and each time, this flow is
 * collected.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefuseAllAndQuitMapFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            RefuseAllAndQuitMapCollector(
                downstream = collector,
                core = core
            )
        )
    }
}
