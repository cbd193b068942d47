/*
 * Pairs the inbox list presenter, which starts the first load, pages further and is detached on
 * destroy, with the view that shows the loading, empty, error and item states.
 */
package com.evverel.communication.notifications.ui

import com.evverel.model.domain.inbox.InboxItem

interface InboxListContract {

    interface Presenter {

        fun init(ignoreCache: Boolean)

        fun loadMoreThreadItems(offset: Int)

        fun hasDataFromApi(): Boolean

        fun destroy()
    }

    interface View {

        fun showError(messageResId: Int)

        fun showLoading()

        fun hideLoading()

        fun showEmptyState()

        fun hideEmptyState()

        fun appendInboxItems(inboxItems: List<InboxItem>)

        fun applyInboxItems(inboxItems: List<InboxItem>)
    }
}
