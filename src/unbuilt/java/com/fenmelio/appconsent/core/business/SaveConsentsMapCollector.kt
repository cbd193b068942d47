/*
 * Forwards each value, cast to Boolean, unchanged downstream; when notifyNoticeListener is set it
 * first assigns mStateDao.temporaryState to the core's mConsentListener.
 */
package com.fenmelio.appconsent.core.business

import kotlinx.coroutines.flow.FlowCollector

internal class SaveConsentsMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val notifyNoticeListener: Boolean,
    private val core: AbstractCore
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val currentValue = value as Boolean
        core.apply {
            // This runs for every value, true or false, before it is emitted.
            if (notifyNoticeListener) {
                mConsentListener = mStateDao.temporaryState
            }
        }
        downstream.emit(currentValue)
    }

}
