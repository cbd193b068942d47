/*
 * Wraps a String flow of advertising IDs so that collecting it runs each ID through
 * CheckAdIdMapCollector and yields one Unit per ID.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckAdIdMapFlow(private val flow: Flow<String>, private val core: AbstractCore) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(CheckAdIdMapCollector(collector, core))
    }
}
