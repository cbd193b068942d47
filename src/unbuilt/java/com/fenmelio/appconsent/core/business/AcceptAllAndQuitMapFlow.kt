/*
 * Maps upstream States to save results. Each collect subscribes to the source through
 * AcceptAllAndQuitMapCollector, which saves every state before emitting its result.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllAndQuitMapFlow(private val flow: Flow<State>, private val core: AbstractCore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AcceptAllAndQuitMapCollector(collector, core))
    }
}
