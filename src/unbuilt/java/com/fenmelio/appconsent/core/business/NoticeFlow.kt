/*
 * Passes each notice from the source flow to the collector unchanged, so downstream sees the
 * source's exact sequence, completion and errors.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoticeFlow(
    private val source: Flow<Notice>,
) : Flow<Notice> {

    override suspend fun collect(collector: FlowCollector<Notice>) {
        source.collect { notice ->
            collector.emit(notice)
        }
    }
}
