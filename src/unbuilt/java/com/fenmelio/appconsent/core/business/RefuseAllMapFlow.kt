/*
 * Turns a State flow into a Boolean flow by collecting upstream through RefuseAllMapCollector, so
 * each state goes to the temporary state only while this flow is collected.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefuseAllMapFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            RefuseAllMapCollector(
                downstream = collector,
                core = core
            )
        )
    }
}
