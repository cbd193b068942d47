/*
 * Sealed filter base: each subclass reports a count from the shared counter holder and builds an
 * inbox request configuration.
 */
package com.evverel.features.communication.inbox.model

import com.evverel.features.thread.CounterHolder

sealed class InboxFilter(protected val counterHolder: CounterHolder) {

    abstract val count: Long

    abstract fun createRequestConfig(): InboxRequestConfig
}
