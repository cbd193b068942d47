/*
 * Drives one inbox list. init loads the first page from offset 0, loadMoreThreadItems fetches
 * later pages, and each reply is pushed to the view. Separate in-progress flags for the first and
 * later pages drop repeat calls while a request runs, and both callbacks clear their flag on
 * success or error. After destroy the view is null, so late replies update only the presenter's
 * own state.
 */
package com.evverel.communication.notifications.ui.presenter

import com.evverel.communication.notifications.repo.InboxListRepository
import com.evverel.communication.notifications.ui.InboxListContract
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.util.log.Logger

/**
 * Presenter of inbox list
 */
class InboxListPresenter(
    private val filter: Filter,
    private val repo: InboxListRepository,
    private var view: InboxListContract.View?
) : InboxListContract.Presenter {
    private val TAG = InboxListPresenter::class.java.simpleName

    /**
     * Stays false until a page reports hasMore, so load-more does nothing before the first page
     * arrives.
     */
    private var hasMoreItemsToLoad = false
    private var initialRequestInProgress = false
    private var loadMoreRequestInProgress = false

    /**
     * Set by a first-page reply that did not come from the cache; it is never cleared.
     */
    private var hasDataFromApi = false

    override fun init(ignoreCache: Boolean) {
        if (!initialRequestInProgress) {
            initialRequestInProgress = true
            Logger.d(TAG, "call init for filter: $filter, ignoreCache = $ignoreCache")
            view?.showLoading()

            // The first page always starts at offset 0 and follows the caller's cache choice.
            repo.fetchInboxItems(filter, 0, ignoreCache, initialInboxListItemsRequestCallback)
        }
    }

    override fun loadMoreThreadItems(offset: Int) {
        if (hasMoreItemsToLoad && !loadMoreRequestInProgress) {
            Logger.d(TAG, "call load more for tab: $filter")
            loadMoreRequestInProgress = true
            view?.showLoading()

            // Later pages always bypass the cache.
            repo.fetchInboxItems(filter, offset, true, moreInboxListItemsRequestCallback)
        }
    }

    override fun hasDataFromApi(): Boolean {
        return hasDataFromApi
    }

    override fun destroy() {
        view = null
    }

    private val initialInboxListItemsRequestCallback = object : InboxListRepository.Callback {
        override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
            Logger.d(TAG, "init callback:: loaded items for tab: $filter, loaded items count = ${response.items.size}, hasMore = ${response.hasMore}, from cache = $fromCache")
            hasMoreItemsToLoad = response.hasMore
            if (!fromCache) {
                hasDataFromApi = true
            }

            // An empty first page shows the empty state and leaves the current items in place.
            if (response.items.isNotEmpty()) {
                view?.hideEmptyState()
                view?.applyInboxItems(response.items)
            } else {
                view?.showEmptyState()
            }
            view?.hideLoading()
            initialRequestInProgress = false
        }

        override fun onNetworkError(error: APIError) {
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
            initialRequestInProgress = false
        }
    }

    private val moreInboxListItemsRequestCallback = object : InboxListRepository.Callback {
        override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
            Logger.d(TAG, "load more callback:: loaded items for tab: $filter, loaded items count = ${response.items.size}, hasMore = ${response.hasMore}, from cache = $fromCache")
            // An empty later page still updates this flag, so a false hasMore stops further paging
            // even though nothing is appended.
            hasMoreItemsToLoad = response.hasMore

            if (response.items.isNotEmpty()) {
                view?.appendInboxItems(response.items)
            }
            view?.hideLoading()
            loadMoreRequestInProgress = false
        }

        // An error leaves hasMoreItemsToLoad unchanged, so the same load can be tried again.
        override fun onNetworkError(error: APIError) {
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
            loadMoreRequestInProgress = false
        }
    }
}
