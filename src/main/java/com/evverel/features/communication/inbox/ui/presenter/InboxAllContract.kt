/*
 * Declares both sides of the combined inbox screen: the presenter pages data and handles
 * notification settings, while the view gets loading, list, empty-state and error updates.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.model.domain.settings.NotificationsSettings

interface InboxAllContract {

    interface Presenter {

        fun init()

        fun hasDataFromApi(): Boolean

        fun loadMoreItems()

        fun loadNotificationSettings()

        fun saveNotificationsSettings(settings: NotificationsSettings)

        fun destroy()
    }

    interface View {

        fun showLoading()

        fun hideLoading()

        /**
         * The presenter uses this for a first page and appendInboxItems for later pages.
         */
        fun applyInboxItems(items: List<InboxCommonItem>)

        fun appendInboxItems(items: List<InboxCommonItem>)

        fun onNotificationSettingsReceived(settings: NotificationsSettings)

        fun showEmptyState()

        fun hideEmptyState()

        fun showError(messageRes: Int)
    }
}
