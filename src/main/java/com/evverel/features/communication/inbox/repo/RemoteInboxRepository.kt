/*
 * Network-backed InboxRepository. The two fetch methods build a request, set its offset and a
 * completion handler, then execute it. The handler forwards a non-null result to the success event
 * and otherwise forwards the wrapper's error. Saving settings sends an update with no handler, and
 * loading settings reports only a successful result.
 */
package com.evverel.features.communication.inbox.repo

import com.evverel.features.communication.inbox.model.InboxRequestConfig
import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.request.FetchInboxRequest
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.notifications.FetchNotificationSettingsRequest
import com.evverel.network.request.notifications.FetchNotificationsRequest
import com.evverel.network.request.settings.UpdateNotificationSettingsRequest
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteInboxRepository : InboxRepository {

    override fun fetchQuestions(offset: Int, callback: InboxRepository.Callback) {
        // The questions feed always skips the daily question, and every other flag stays false.
        val request = FetchInboxRequest(InboxRequestConfig(skipDailyQuestion = true))
        request.offset = offset
        request.callback = NetworkActionCallback { wrapper ->
            val fetchInboxResponse = wrapper.result
            if (fetchInboxResponse != null) {
                callback.onQuestionsReceived(fetchInboxResponse)
            } else {
                // A null result is treated as failure, so the error must be present here, because
                // !! throws on null.
                callback.onQuestionsReceiveError(wrapper.error!!)
            }
        }
        request.execute()
    }

    override fun fetchNotifications(filter: Filter, offset: Int, callback: InboxRepository.Callback) {
        val request = FetchNotificationsRequest(filter)
        request.offset = offset
        request.callback = NetworkActionCallback { wrapper ->
            val fetchNotificationsResponse = wrapper.result
            if (fetchNotificationsResponse != null) {
                callback.onNotificationsReceived(fetchNotificationsResponse)
            } else {
                callback.onNotificationReceiveError(wrapper.error!!)
            }
        }
        request.execute()
    }

    override fun saveNotificationsSettings(notificationsSettings: NotificationsSettings) {
        // Passes null as the second argument and returns without waiting for or reporting a
        // result.
        UpdateNotificationSettingsRequest(notificationsSettings, null).execute()
    }

    override fun loadNotificationSettings(callback: InboxRepository.Callback) {
        // Only a successful result reaches the callback; when the result is null, no callback
        // event is fired at all.
        FetchNotificationSettingsRequest { wrapper ->
            if (wrapper.result != null) {
                callback.onNotificationSettingsReceived(wrapper.result!!.settings)
            }
        }.execute()
    }
}
