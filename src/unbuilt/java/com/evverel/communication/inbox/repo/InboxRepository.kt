/*
 * Declares asynchronous inbox loading, where each fetch takes a paging offset and reports back
 * through a Callback. The Callback has one success method and one error method for notifications,
 * and the same pair for questions.
 */
package com.evverel.communication.inbox.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter

interface InboxRepository {
	fun fetchNotifications(filter: Filter, offset: Int, callback: Callback)
	fun fetchQuestions(offset: Int, callback: Callback)

	interface Callback {
		fun onNotificationsReceived(response: PaginatedResponse<InboxItem?>)
		fun onNotificationReceiveError(error: APIError)
		fun onQuestionsReceived(response: PaginatedResponse<Question?>)
		fun onQuestionsReceiveError(error: APIError)
	}

	/**
	 * Empty bodies for all four methods let a caller override only the results it cares about.
	 */
	open class SimpleCallback : Callback {
		override fun onNotificationsReceived(response: PaginatedResponse<InboxItem?>) {}
		override fun onNotificationReceiveError(error: APIError) {}
		override fun onQuestionsReceived(response: PaginatedResponse<Question?>) {}
		override fun onQuestionsReceiveError(error: APIError) {}
	}
}
