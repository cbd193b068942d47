/*
 * Loads the inbox as two paged streams, questions then notifications, and passes each batch to a
 * nullable view. A round fetches questions while more remain and chains a notification fetch whose
 * callback merges both pages by creation time; once notifications are exhausted, questions are
 * shown alone. Offsets, has-more flags and two in-progress flags are shared with the inner
 * callbacks, and init and loadMoreItems do nothing while a round is running.
 */
package com.evverel.communication.inbox.ui.presenter

import com.evverel.communication.inbox.model.InboxCommonItem
import com.evverel.communication.inbox.repo.InboxRepository
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.AnswerFilter

class InboxAllPresenter(private var view: InboxAllContract.View?, private val repository: InboxRepository) : InboxAllContract.Presenter {

    /**
     * Cleared by setInitFinished on every success and error path.
     */
    private var isInitInProgress: Boolean = false
    private var isLoadingMoreInProgress: Boolean = false
    /**
     * Turns true once the first round ends, even when it ends with an error.
     */
    private var hasDataFromApi = false
    /**
     * Each offset grows by the number of items a page returned, e.g. from 0 to 20 after a 20-item
     * page, and is sent as the start of the next page.
     */
    private var questionsOffset: Int = 0
    private var notificationsOffset: Int = 0
    private var hasMoreQuestionsToLoad = true
    private var hasMoreNotificationsToLoad = true

    override fun init() {
        // Restarts both streams from offset zero, so the view's list is replaced, not appended.
        if (noRequestsInProgress()) {
            isInitInProgress = true
            hasMoreQuestionsToLoad = true
            hasMoreNotificationsToLoad = true
            questionsOffset = 0
            notificationsOffset = 0
            loadQuestionsAndNotifications(false)
        }
    }

    override fun hasDataFromApi(): Boolean {
        return hasDataFromApi
    }

    private fun loadQuestionsAndNotifications(isLoadMore: Boolean) {
        view?.showLoading()
        // With questions exhausted the notification page is shown unmerged; one branch always
        // runs, since init sets both flags and loadMoreItems needs one of them.
        if (hasMoreQuestionsToLoad) {
            repository.fetchQuestions(questionsOffset, QuestionsReceiveCallback(isLoadMore))
        } else if (hasMoreNotificationsToLoad) {
            repository.fetchNotifications(AnswerFilter(), notificationsOffset, NotificationsReceiveCallback(null, isLoadMore))
        }
    }

    private fun passItemsToView(inboxItems: List<InboxCommonItem>, loadMore: Boolean) {
        hideLoading()
        // An empty load-more page changes nothing, while an empty first page shows the empty
        // state; only the load-more flag is cleared here, the init flag is cleared by the caller.
        if (loadMore) {
            if (inboxItems.isNotEmpty()) {
                view?.appendInboxItems(inboxItems)
            }
            isLoadingMoreInProgress = false
        } else {
            if (inboxItems.isNotEmpty()) {
                view?.hideEmptyState()
                view?.applyInboxItems(inboxItems)
            } else {
                view?.showEmptyState()
            }
        }
    }

    private fun setInitFinished() {
        isInitInProgress = false
        hasDataFromApi = true
    }

    private fun hideLoading() {
        view?.hideLoading()
    }

    private fun mergeQuestionsAndNotifications(response: PaginatedResponse<Question>?, notificationsResponse: PaginatedResponse<InboxItem>?): List<InboxCommonItem> {
        val inboxItems = mutableListOf<InboxCommonItem>()
        response?.let {
            inboxItems.addAll(response.items)
        }
        notificationsResponse?.let {
            inboxItems.addAll(notificationsResponse.items)
        }
        // Newest first: questions at 5 and 3 and a notification at 4 come out as 5, 4, 3.
        if (inboxItems.size > 1) {
            inboxItems.sortByDescending { it.getCreateAtTimestamp() }
        }
        return inboxItems
    }

    override fun loadMoreItems() {
        if (noRequestsInProgress() && (hasMoreQuestionsToLoad || hasMoreNotificationsToLoad)) {
            isLoadingMoreInProgress = true
            loadQuestionsAndNotifications(true)
        }
    }

    private fun noRequestsInProgress(): Boolean {
        return !isInitInProgress && !isLoadingMoreInProgress
    }

    override fun destroy() {
        // Callbacks arriving later still update offsets and flags but skip every view call.
        view = null
    }

    private inner class QuestionsReceiveCallback
    internal constructor(private val isLoadMore: Boolean) : InboxRepository.SimpleCallback() {
        override fun onQuestionsReceived(response: PaginatedResponse<Question>) {
            hasMoreQuestionsToLoad = response.hasMore
            questionsOffset += response.items.size
            // The question page is handed to the notification callback so both pages reach the
            // view as one merged batch.
            if (hasMoreNotificationsToLoad) {
                repository.fetchNotifications(AnswerFilter(), notificationsOffset, NotificationsReceiveCallback(response, isLoadMore))
            } else {
                passItemsToView(response.items, isLoadMore)
                setInitFinished()
            }
        }

        // On error both the init and the load-more flags are reset, so paging can run again.
        override fun onQuestionsReceiveError(error: APIError) {
            hideLoading()
            isLoadingMoreInProgress = false
            view?.showError(error.errorMessageResource)
            setInitFinished()
        }
    }

    private inner class NotificationsReceiveCallback
    internal constructor(private val questionsResponse: PaginatedResponse<Question>?, private val isLoadMore: Boolean) : InboxRepository.SimpleCallback() {

        override fun onNotificationsReceived(notificationsResponse: PaginatedResponse<InboxItem>) {
            hasMoreNotificationsToLoad = notificationsResponse.hasMore
            // A null item list counts as zero items.
            notificationsOffset += notificationsResponse.items?.size ?: 0
            val inboxItems = if (questionsResponse != null) {
                mergeQuestionsAndNotifications(questionsResponse, notificationsResponse)
            } else {
                notificationsResponse.items
            }
            passItemsToView(inboxItems, isLoadMore)
            setInitFinished()
        }

        override fun onNotificationReceiveError(error: APIError) {
            hideLoading()
            isLoadingMoreInProgress = false
            view?.showError(error.errorMessageResource)
            // As with question errors, hasDataFromApi becomes true despite the failed page.
            setInitFinished()
        }
    }
}
