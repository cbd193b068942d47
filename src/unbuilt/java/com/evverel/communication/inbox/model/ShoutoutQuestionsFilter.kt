/*
 * Filters the inbox to shoutouts: the count reads the holder's shoutout counter, and the request
 * skips all non-shoutouts.
 */
package com.evverel.communication.inbox.model

import com.evverel.thread.CounterHolder

class ShoutoutQuestionsFilter(mCounterHolder: CounterHolder) : InboxFilter(mCounterHolder) {

	override fun getCount(): Long {
		return counterHolder.shoutoutsCount
	}

	override fun createRequestConfig(): InboxRequestConfig {
		return InboxRequestConfig(skipNotShoutouts = true)
	}
}
