/*
 * Pairs a view that shows inbox items, empty, error and loading states with a presenter that loads
 * the first page, loads later pages by offset, and has a destroy step.
 */
package com.evverel.features.communication.notifications.ui

import com.evverel.model.domain.inbox.InboxItem

interface InboxListContract {
    interface View {
        fun applyInboxItems(items: List<InboxItem>)
        fun appendInboxItems(items: List<InboxItem>)
        fun showEmptyState()
        fun hideEmptyState()

        fun showError(message: Int)

        fun showLoading()
        fun hideLoading()
    }

    interface Presenter {
        fun init(refresh: Boolean)
        fun destroy()
        fun loadMoreThreadItems(offset: Int)
        fun hasDataFromApi(): Boolean
    }
}
