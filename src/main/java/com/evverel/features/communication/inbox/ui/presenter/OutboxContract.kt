/*
 * Declares the presenter and view sides of the sent-shoutouts list: the presenter starts paging
 * and requests further pages, the view gets loading, list, empty-state and error updates.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.model.domain.inbox.Shoutout

interface OutboxContract {

    interface Presenter {

        fun init()

        fun hasDataFromApi(): Boolean

        fun loadMoreItems()

        fun destroy()
    }

    interface View {

        fun showLoading()
        fun hideLoading()

        fun applyInboxItems(items: List<Shoutout>)
        fun appendInboxItems(items: List<Shoutout>)

        fun showEmptyState()
        fun hideEmptyState()

        fun showError(messageRes: Int)
    }
}
