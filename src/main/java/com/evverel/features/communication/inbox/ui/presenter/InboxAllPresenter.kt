/*
 * Builds a paged inbox that mixes questions and notifications and hands each batch to a view. A
 * page starts with a questions request while more questions remain; its callback chains a
 * notifications request and both results are merged newest first, and once questions run out only
 * notifications are fetched. Two in-progress flags stop init and loadMoreItems from overlapping,
 * while per-source offsets and has-more flags carry paging state between callbacks.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.features.communication.inbox.repo.InboxRepository
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.AnswerFilter

class InboxAllPresenter(private var view: InboxAllContract.View?,
                        private val repository: InboxRepository) : InboxAllContract.Presenter {

    /**
     * Set by init and cleared in setInitFinished; while it is true neither init nor loadMoreItems
     * starts a request.
     */
    private var isInitInProgress: Boolean = false
    private var isLoadingMoreInProgress: Boolean = false
    /**
     * Becomes true after the first response or error and then stays true.
     */
    private var hasDataFromApi: Boolean = false

    /**
     * Each offset counts items received so far from its source and is the start of its next page.
     */
    private var notificationsOffset: Int = 0
    private var questionsOffset: Int = 0

    private var hasMoreQuestionsToLoad: Boolean = true
    private var hasMoreNotificationsToLoad: Boolean = true

    /**
     * Ignored while a request is pending; otherwise both sources restart at offset zero.
     */
    override fun init() {
        if(noRequestsInProgress()) {
            isInitInProgress = true
            hasMoreQuestionsToLoad = true
            hasMoreNotificationsToLoad = true

            questionsOffset = 0
            notificationsOffset = 0

            loadQuestionsAndNotifications(false)
        }
    }

    override fun hasDataFromApi(): Boolean = hasDataFromApi

    /**
     * Picks questions first; if neither source has more, the indicator is shown and nothing is
     * fetched.
     */
    private fun loadQuestionsAndNotifications(loadingMore: Boolean) {
        view?.showLoading()

        when {
            hasMoreQuestionsToLoad -> repository.fetchQuestions(questionsOffset, QuestionsReceiveCallback(loadingMore))
            hasMoreNotificationsToLoad -> repository.fetchNotifications(AnswerFilter(), notificationsOffset, NotificationsReceiveCallback(null, loadingMore))
        }
    }

    /**
     * An empty first page shows the empty state; an empty later page leaves the view unchanged.
     */
    private fun passItemsToView(items: List<InboxCommonItem>, loadingMore: Boolean) {
        hideLoading()

        if (loadingMore) {
            if (items.isNotEmpty()) {
                view?.appendInboxItems(items)
            }
            isLoadingMoreInProgress = false
        } else {
            if (items.isNotEmpty()) {
                view?.hideEmptyState()
                view?.applyInboxItems(items)
            } else {
                view?.showEmptyState()
            }
        }
    }

    private fun setInitFinished(){
        isInitInProgress = false
        hasDataFromApi = true
    }

    private fun hideLoading() = view?.hideLoading()

    /**
     * Sorting covers only this batch: questions at 5 and 2 with a notification at 3 come out as 5,
     * 3, 2.
     */
    private fun mergeQuestionsAndNotifications(questions: PaginatedResponse<Question>?, notifications: PaginatedResponse<InboxItem>?): List<InboxCommonItem> {
        val itemsList = arrayListOf<InboxCommonItem>()

        questions?.let {
           itemsList.addAll(it.items)
        }
        notifications?.let {
            itemsList.addAll(it.items)
        }

        // Newest items first
        if(itemsList.size > 1) {
            itemsList.sortWith(compareByDescending<InboxCommonItem> { it.createAtTimestamp })
        }

        return itemsList
    }

    /**
     * Ignored while a request runs or once both sources report no more items.
     */
    override fun loadMoreItems() {
        if(noRequestsInProgress() && (hasMoreQuestionsToLoad || hasMoreNotificationsToLoad)) {
            isLoadingMoreInProgress = true
            loadQuestionsAndNotifications(true)
        }
    }

    override fun loadNotificationSettings() {
        repository.loadNotificationSettings(NotificationsSettingsReceiveCallback())
    }

    override fun saveNotificationsSettings(notificationsSettings: NotificationsSettings) {
        repository.saveNotificationsSettings(notificationsSettings)
    }

    private fun noRequestsInProgress() : Boolean {
        return !isInitInProgress && !isLoadingMoreInProgress
    }

    /**
     * Pending callbacks still update offsets and flags; only their view calls are skipped.
     */
    override fun destroy() {
        view = null
    }


    private inner class QuestionsReceiveCallback(private val loadingMore: Boolean) : InboxRepository.SimpleCallback() {

        /**
         * Example: 20 questions with hasMore move questionsOffset from 0 to 20, then the
         * notifications request carries this response so both can be merged.
         */
        override fun onQuestionsReceived(response: PaginatedResponse<Question>) {
            hasMoreQuestionsToLoad = response.hasMore
            questionsOffset += response.items.size

            if(hasMoreNotificationsToLoad) {
                repository.fetchNotifications(AnswerFilter(), notificationsOffset, NotificationsReceiveCallback(response, loadingMore))
            } else {
                passItemsToView(response.items, loadingMore)
                setInitFinished()
            }
        }

        /**
         * Clears both flags so a later init or loadMoreItems can retry from the unchanged offsets.
         */
        override fun onQuestionsReceiveError(error: APIError) {
            hideLoading()
            isLoadingMoreInProgress = false
            view?.showError(error.errorMessageResource)
            setInitFinished()
        }
    }

    private inner class NotificationsReceiveCallback(
            private val questionsResponse: PaginatedResponse<Question>?,
            private val loadingMore: Boolean) : InboxRepository.SimpleCallback() {

        override fun onNotificationsReceived(notificationsResponse: PaginatedResponse<InboxItem>) {
            hasMoreNotificationsToLoad = notificationsResponse.hasMore
            // A null item list counts as zero.
            notificationsOffset += notificationsResponse.items?.size ?: 0

            // Without a questions response the notifications are shown in received order,
            // unsorted.
            val result = questionsResponse?.run {
                mergeQuestionsAndNotifications(this, notificationsResponse)
            } ?: notificationsResponse.items

            passItemsToView(result, loadingMore)
            setInitFinished()
        }

        override fun onNotificationReceiveError(error: APIError) {
            hideLoading()
            isLoadingMoreInProgress = false
            view?.showError(error.errorMessageResource)
            setInitFinished()
        }
    }

    private inner class NotificationsSettingsReceiveCallback : InboxRepository.SimpleCallback() {

        override fun onNotificationSettingsReceived(settings: NotificationsSettings) {
            view?.onNotificationSettingsReceived(settings)
        }
    }
}
