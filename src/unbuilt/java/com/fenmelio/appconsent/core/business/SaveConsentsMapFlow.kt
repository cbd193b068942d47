/*
 * Wraps a Boolean flow so that collecting it routes every value through SaveConsentsMapCollector,
 * which may update the core's consent listener before passing the value on unchanged; nothing runs
 * until collection.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SaveConsentsMapFlow(
    private val upstream: Flow<Boolean>,
    private val notifyNoticeListener: Boolean,
    private val core: AbstractCore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SaveConsentsMapCollector(
                downstream = collector,
                notifyNoticeListener = notifyNoticeListener,
                core = core
            )
        )
    }

}
