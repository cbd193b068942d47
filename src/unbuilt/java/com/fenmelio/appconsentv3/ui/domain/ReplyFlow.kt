/*
 * Adapts a HelloReply flow into a Flow of Unit whose collection drives the source through a
 * ReplyCollector, which passes converted data to the outer collector.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsent.core.model.api.proto.HelloReply

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReplyFlow(private val flow: Flow<HelloReply>,
                private val useCase: GetLoadUseCaseImpl,
                private val outerCollector: FlowCollector<LoadDataWrapper>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Returns only when the source flow completes or throws.
        flow.collect(ReplyCollector(collector, useCase, outerCollector))
    }
}
