/*
 * Pairs a filter's counter-backed item count with the request options it fetches with.
 */
package com.evverel.communication.inbox.model

import com.evverel.thread.CounterHolder

abstract class InboxFilter(protected val counterHolder: CounterHolder) {
	abstract fun getCount(): Long
	abstract fun createRequestConfig(): InboxRequestConfig
}
