/*
 * Contract for loading inbox questions and notifications page by page and for reading and saving
 * notification settings. Every result and error arrives through one shared Callback type, so a
 * caller that implements Callback directly must supply all five events even if it starts only one
 * fetch. SimpleCallback gives every event an empty body, so callers can override only the events
 * they care about.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter

interface InboxRepository {

    /**
     * offset is the position in the paginated list where the requested page starts.
     */
    fun fetchQuestions(offset: Int, callback: Callback)

    fun fetchNotifications(filter: Filter, offset: Int, callback: Callback)

    /**
     * Returns nothing, and no callback event reports whether the save succeeded.
     */
    fun saveNotificationsSettings(notificationsSettings: NotificationsSettings)

    fun loadNotificationSettings(callback: Callback)

    interface Callback {

        fun onNotificationReceiveError(error: APIError)

        fun onNotificationsReceived(response: PaginatedResponse<InboxItem>)

        fun onQuestionsReceiveError(error: APIError)

        fun onQuestionsReceived(response: PaginatedResponse<Question>)

        fun onNotificationSettingsReceived(settings: NotificationsSettings)

    }

    /**
     * Open so callers can subclass it and override single events; any event that is not overridden
     * is silently ignored.
     */
    open class SimpleCallback : Callback {

        override fun onNotificationReceiveError(error: APIError) {}

        override fun onNotificationsReceived(response: PaginatedResponse<InboxItem>) {}

        override fun onQuestionsReceiveError(error: APIError) {}

        override fun onQuestionsReceived(response: PaginatedResponse<Question>) {}

        override fun onNotificationSettingsReceived(settings: NotificationsSettings) {}

    }

}
