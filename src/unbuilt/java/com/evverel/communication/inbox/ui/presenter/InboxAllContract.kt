/*
 * Pairs an inbox presenter, driven through init, loadMoreItems and destroy, with a view that shows
 * loading, empty and error states and either replaces or appends its item list.
 */
package com.evverel.communication.inbox.ui.presenter

import androidx.annotation.StringRes
import com.evverel.communication.inbox.model.InboxCommonItem

interface InboxAllContract {
    interface Presenter {
        fun init()
        fun destroy()
        fun hasDataFromApi(): Boolean
        fun loadMoreItems()
    }

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showEmptyState()
        fun hideEmptyState()
        fun applyInboxItems(questions: List<InboxCommonItem>)
        fun appendInboxItems(questions: List<InboxCommonItem>)
        fun showError(@StringRes error: Int)
    }
}
