/*
 * Turns each HelloReply into a LoadDataWrapper of its converted form and the core's remote theme,
 * emits that to the outer collector, then emits Unit downstream.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsentv3.ui.model.convertTo

import kotlinx.coroutines.flow.FlowCollector

class ReplyCollector(private val collector: FlowCollector<Unit>,
                     private val useCase: GetLoadUseCaseImpl,
                     private val outerCollector: FlowCollector<LoadDataWrapper>) : FlowCollector<HelloReply> {
    override suspend fun emit(value: HelloReply) {
        // If theme lookup or conversion throws, neither the wrapper nor Unit is emitted for that
        // reply.
        val remoteTheme = useCase.appConsentCore.getRemoteThemeFromHelloReply(value)
        val core = value.convertTo()
        outerCollector.emit(LoadDataWrapper(core, remoteTheme))
        collector.emit(Unit)
    }
}
