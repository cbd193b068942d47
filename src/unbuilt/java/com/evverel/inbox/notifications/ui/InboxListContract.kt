/*
 * Pairs the inbox list presenter with its view. The presenter starts, pages and tears down
 * loading, and the view receives full or appended item lists plus loading, error and empty-state
 * signals.
 */
package com.evverel.inbox.notifications.ui

import com.evverel.model.domain.inbox.InboxItem

interface InboxListContract {

    interface Presenter {

        fun init(force: Boolean)

        fun destroy()

        fun loadMoreThreadItems(totalItemsCount: Int)

        fun hasDataFromApi(): Boolean
    }

    interface View {
        fun applyInboxItems(inboxItems: List<InboxItem>)

        fun appendInboxItems(inboxItems: List<InboxItem>)

        fun showLoading()

        fun hideLoading()

        fun showError(errorMessage: Int)

        fun showEmptyState()

        fun hideEmptyState()
    }
}
