/*
 * Wraps a flow of hello replies so that each reply goes to the core's configuration provider
 * before it reaches the downstream collector.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HelloReplyFlow(
    private val source: Flow<HelloReply>,
    private val core: AbstractCore,
) : Flow<HelloReply> {

    override suspend fun collect(collector: FlowCollector<HelloReply>) {
        source.collect { reply ->
            core.mConfigurationProvider.setHelloReply(reply)
            // Runs only after setHelloReply returns; if that call throws, this reply is not
            // emitted and the exception ends collection.
            collector.emit(reply)
        }
    }
}
