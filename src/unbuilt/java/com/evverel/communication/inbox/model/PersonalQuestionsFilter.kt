/*
 * Filters the inbox to personal questions: the count reads the holder's counter, and the request
 * skips shoutouts and automatic questions.
 */
package com.evverel.communication.inbox.model

import com.evverel.thread.CounterHolder

class PersonalQuestionsFilter(mCounterHolder: CounterHolder) : InboxFilter(mCounterHolder) {

	override fun getCount(): Long {
		return counterHolder.personalQuestionsCount
	}

	override fun createRequestConfig(): InboxRequestConfig {
		return InboxRequestConfig(skipShoutouts = true, skipAutomaticQuestions = true)
	}
}
