/*
 * Drives one inbox tab's list. init fetches the first page from offset 0, and loadMoreThreadItems
 * fetches later pages; each request reports back through its own lazily built repository callback.
 * Two in-progress flags keep at most one initial request and one load-more request in flight, and
 * the callbacks clear them on success or error. hasMoreItemsToLoad comes from the latest
 * response's hasMore and gates paging, so no page is added until a response has arrived. After
 * destroy every view call is a no-op, but late callbacks still update the flags.
 */
package com.evverel.inbox.notifications.ui.presenter

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.inbox.notifications.repo.InboxListRepository
import com.evverel.inbox.notifications.ui.InboxListContract
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.util.log.Logger

internal class InboxListPresenter(
    private val filter: Filter,
    private val repo: InboxListRepository,
    private var view: InboxListContract.View?
) : InboxListContract.Presenter {

    private val TAG = InboxListPresenter::class.java.simpleName

    private var initialRequestInProgress = false
    private var loadMoreRequestInProgress = false
    /**
     * Starts false, so loadMoreThreadItems does nothing until a callback reports hasMore as true.
     */
    private var hasMoreItemsToLoad = false

    /**
     * Set only by a first-page response whose fromCache is false, and never reset, so it stays
     * true for the rest of the presenter's life.
     */
    private var hasDataFromApi = false

    /**
     * A repeat call while the first page is still loading is dropped, even one with a different
     * ignoreCache value.
     */
    override fun init(ignoreCache: Boolean) {
        if (!initialRequestInProgress) {
            Logger.d(TAG, "call init for tab: $filter, ignoreCache = $ignoreCache")
            initialRequestInProgress = true
            view?.showLoading()
            repo.fetchInboxItems(
                filter,
                0,
                ignoreCache,
                initialInboxListItemsRequestCallback
            )
        }
    }

    /**
     * The offset is passed through unchanged, so the caller decides where the next page starts.
     */
    override fun loadMoreThreadItems(offset: Int) {
        if (hasMoreItemsToLoad && !loadMoreRequestInProgress) {
            Logger.d(TAG, "call load more for tab: $filter")
            loadMoreRequestInProgress = true
            view?.showLoading()
            // Load-more always passes true in the argument that init fills from ignoreCache.
            repo.fetchInboxItems(filter, offset, true, moreInboxListItemsRequestCallback)
        }
    }

    override fun hasDataFromApi() = hasDataFromApi

    /**
     * Only the view reference is dropped; requests already sent still complete and update the
     * flags.
     */
    override fun destroy() {
        view = null
    }

    /**
     * Built on first use and then shared by every init call.
     */
    private val initialInboxListItemsRequestCallback by lazy {
        object : InboxListRepository.Callback {
            override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
                Logger.d(
                    TAG, "init callback:: " +
                            "loaded items for tab: $filter" +
                            ", loaded items count = ${response.items.size}" +
                            ", hasMore = ${response.hasMore}" +
                            ", from cache = $fromCache"
                )
                // Overwritten by each first-page response, so a refresh that returns hasMore as
                // false stops further paging.
                hasMoreItemsToLoad = response.hasMore

                if (!fromCache) {
                    hasDataFromApi = true
                }

                // For an empty first page the empty state is shown and applyInboxItems is not
                // called.
                if (response.items.isNotEmpty()) {
                    view?.hideEmptyState()
                    view?.applyInboxItems(response.items)
                } else {
                    view?.showEmptyState()
                }
                view?.hideLoading()
                initialRequestInProgress = false
            }

            /**
             * On error hasMoreItemsToLoad keeps its previous value.
             */
            override fun onNetworkError(error: APIError) {
                view?.hideLoading()
                view?.showError(error.errorMessageResource)
                initialRequestInProgress = false
            }
        }
    }

    private val moreInboxListItemsRequestCallback by lazy {
        object : InboxListRepository.Callback {
            override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
                Logger.d(
                    TAG, "load more callback:: " +
                            "loaded items for tab: $filter" +
                            ", loaded items count = ${response.items.size}" +
                            ", hasMore = ${response.hasMore}" +
                            ", from cache = $fromCache"
                )
                hasMoreItemsToLoad = response.hasMore
                // An empty page appends nothing and, unlike the first page, does not show the
                // empty state.
                if (response.items.isNotEmpty()) {
                    view?.appendInboxItems(response.items)
                }

                view?.hideLoading()
                loadMoreRequestInProgress = false
            }

            override fun onNetworkError(error: APIError) {
                view?.hideLoading()
                view?.showError(error.errorMessageResource)
                // Clearing the flag lets loadMoreThreadItems send again while hasMoreItemsToLoad
                // is still true.
                loadMoreRequestInProgress = false
            }
        }
    }
}
