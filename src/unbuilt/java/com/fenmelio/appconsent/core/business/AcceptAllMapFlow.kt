/*
 * Collecting this flow collects the source State flow through AcceptAllMapCollector, which turns
 * each state into the Boolean result of saving it as temporary state.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptAllMapFlow(
    private val flow: Flow<State>,
    private val core: AbstractCore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AcceptAllMapCollector(collector, core))
    }
}
