/*
 * Turns a Flow of State into a Flow of Boolean; collecting it collects upstream through
 * SaveConsentsMapCollector, saving each state before emitting isSaved.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SaveConsentsMapFlow(
    private val upstream: Flow<State>,
    private val core: AbstractCore,
    private val isSaved: Boolean
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SaveConsentsMapCollector(collector, core, isSaved))
    }
}
