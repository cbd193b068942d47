/*
 * Loads notifications and questions by building a network request, setting its paging offset,
 * attaching a result handler and executing it. The handler passes a non-null result to the success
 * method of the caller's callback. Otherwise it passes the wrapper's error to the matching error
 * method.
 */
package com.evverel.communication.inbox.repo

import com.evverel.communication.inbox.model.InboxRequestConfig
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.network.request.FetchInboxRequest
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.notifications.FetchNotificationsRequest

class RemoteInboxRepository : InboxRepository {
	override fun fetchNotifications(filter: Filter, offset: Int, callback: InboxRepository.Callback) {
		val request = FetchNotificationsRequest(filter)
		request.offset = offset
		request.setCallback { wrapper ->
			val result = wrapper.result
			if (result != null) {
				// The result is cast to the item list type the callback expects.
				callback.onNotificationsReceived(result as PaginatedResponse<InboxItem>)
			} else {
				callback.onNotificationReceiveError(wrapper.error!!)
			}
		}
		request.execute()
	}

	override fun fetchQuestions(offset: Int, callback: InboxRepository.Callback) {
		// Questions are fetched with the daily question skipped; the other flags keep their
		// defaults.
		val config = InboxRequestConfig(skipDailyQuestion = true)
		val request = FetchInboxRequest(config)
		request.offset = offset
		request.setCallback { wrapper ->
			val result = wrapper.result
			if (result != null) {
				callback.onQuestionsReceived(result as PaginatedResponse<Question>)
			} else {
				callback.onQuestionsReceiveError(wrapper.error!!)
			}
		}
		request.execute()
	}
}
