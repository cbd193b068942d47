/*
 * Pages through sent shoutouts for a view: init resets the offset and requests the first page,
 * loadMoreItems requests the next, and one callback class advances the offset and routes each
 * batch to the view. Two in-progress flags stop a new request starting while one is pending.
 */
package com.evverel.features.communication.inbox.ui.presenter

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.features.communication.inbox.repo.OutboxRepository
import com.evverel.features.communication.inbox.repo.RemoteOutboxRepository
import com.evverel.model.domain.inbox.Shoutout
import com.evverel.network.error.APIError

class OutboxPresenter(private var view: OutboxContract.View?,
                      private val repository: RemoteOutboxRepository) : OutboxContract.Presenter {

    private var isInitInProgress: Boolean = false
    private var isLoadingMoreInProgress: Boolean = false
    /**
     * Becomes true after the first response or error and then stays true.
     */
    private var hasDataFromApi: Boolean = false

    /**
     * Counts shoutouts received so far; it is the start offset of the next page.
     */
    private var questionsOffset: Int = 0
    private var hasMoreQuestionsToLoad: Boolean = true

    override fun init() {
        if(noRequestsInProgress()) {
            isInitInProgress = true
            hasMoreQuestionsToLoad = true

            questionsOffset = 0

            loadSentShououts(false)
        }
    }

    override fun hasDataFromApi(): Boolean = hasDataFromApi

    private fun loadSentShououts(loadingMore: Boolean) {
        view?.showLoading()

        if (hasMoreQuestionsToLoad) {
            repository.fetchSentShoutouts(questionsOffset, OutboxReceiveCallback(loadingMore))
        }
    }

    /**
     * An empty first page shows the empty state; an empty later page leaves the view unchanged but
     * still clears the loading-more flag.
     */
    private fun passItemsToView(items: List<Shoutout>, loadingMore: Boolean) {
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
     * Ignored while a request runs or after the last page reported no more items.
     */
    override fun loadMoreItems() {
        if(noRequestsInProgress() && (hasMoreQuestionsToLoad)) {
            isLoadingMoreInProgress = true
            loadSentShououts(true)
        }
    }

    private fun noRequestsInProgress() : Boolean {
        return !isInitInProgress && !isLoadingMoreInProgress
    }

    override fun destroy() {
        view = null
    }


    private inner class OutboxReceiveCallback(private val loadingMore: Boolean) : OutboxRepository.Callback {

        /**
         * Example: 15 shoutouts with hasMore false move the offset from 0 to 15 and block
         * loadMoreItems until init runs again.
         */
        override fun onSentShoutoutsReceived(response: PaginatedResponse<Shoutout>) {
            hasMoreQuestionsToLoad = response.hasMore
            questionsOffset += response.items.size

            passItemsToView(response.items, loadingMore)
            setInitFinished()
        }

        override fun onSentShoutoutsError(error: APIError) {
            hideLoading()
            view?.showError(error.errorMessageResource)
            isLoadingMoreInProgress = false
            setInitFinished()
        }
    }
}
