/*
 * Drives one inbox tab for a fixed filter. init fetches the first page from offset zero, and
 * loadMoreThreadItems fetches later pages at an offset the caller gives, each with its own
 * repository callback. The callbacks push items, empty state, errors and loading state into the
 * view, then clear their own in-progress flag. Paging is gated by the hasMore value of the last
 * response, so loadMoreThreadItems does nothing until a first response has arrived. After destroy
 * the view is null, and callbacks still update the flags but skip every view call.
 */
package com.evverel.features.communication.notifications.ui.presenter

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.features.communication.notifications.repo.InboxListRepository
import com.evverel.features.communication.notifications.ui.InboxListContract
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.util.log.Logger

class InboxListPresenter(
    private val filter: Filter,
    private val repo: InboxListRepository,
    private var view: InboxListContract.View?
) : InboxListContract.Presenter {

    private val TAG = InboxListPresenter::class.java.simpleName

    /**
     * Taken from the hasMore of the latest response in either callback; errors leave it unchanged,
     * so after a failed page the next load-more call retries if it was true.
     */
    private var hasMoreItemsToLoad = false
    /**
     * Each guard is set before its fetch and cleared in both branches of its own callback, so a
     * second call while one is pending is ignored. The two guards are separate, so an initial and
     * a load-more fetch can be pending at once.
     */
    private var initialRequestInProgress = false
    private var loadMoreRequestInProgress = false
    /**
     * Becomes true on the first non-cache initial response and is never reset; load-more responses
     * never touch it.
     */
    private var hasDataFromApi = false

    private val initialInboxListItemsRequestCallback: InboxListRepository.Callback =
        object : InboxListRepository.Callback {
            override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
                Logger.d(
                    TAG,
                    "init callback:: loaded items for tab: $filter, loaded items count = ${response.items.size}, hasMore = ${response.hasMore}, from cache = $fromCache"
                )
                hasMoreItemsToLoad = response.hasMore
                // Cached responses still fill the view but do not count as API data.
                if (!fromCache) {
                    hasDataFromApi = true
                }
                // An empty first page shows the empty state even when hasMore is true, because the
                // decision looks only at the item count.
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

    private val moreInboxListItemsRequestCallback: InboxListRepository.Callback =
        object : InboxListRepository.Callback {
            override fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean) {
                Logger.d(
                    TAG,
                    "load more callback:: loaded items for tab: $filter, loaded items count = ${response.items.size}, hasMore = ${response.hasMore}, from cache = $fromCache"
                )
                hasMoreItemsToLoad = response.hasMore
                // An empty later page leaves the list as it is and shows no empty state, since
                // earlier pages are already displayed.
                if (response.items.isNotEmpty()) {
                    view?.appendInboxItems(response.items)
                }
                view?.hideLoading()
                loadMoreRequestInProgress = false
            }

            override fun onNetworkError(error: APIError) {
                view?.hideLoading()
                view?.showError(error.errorMessageResource)
                loadMoreRequestInProgress = false
            }
        }

    override fun init(ignoreCache: Boolean) {
        if (!initialRequestInProgress) {
            initialRequestInProgress = true
            Logger.d(
                TAG,
                "call init for filter: $filter, ignoreCache = $ignoreCache"
            )
            view?.showLoading()
            // Offset 0 always means the first page; only this path lets the caller choose whether
            // the cache is used.
            repo.fetchInboxItems(filter, 0, ignoreCache, initialInboxListItemsRequestCallback)
        }
    }

    override fun loadMoreThreadItems(offset: Int) {
        // hasMoreItemsToLoad starts false and is set only by a response, so calls made before the
        // first page arrives are dropped.
        if (hasMoreItemsToLoad && !loadMoreRequestInProgress) {
            Logger.d(
                TAG,
                "call load more for tab: $filter"
            )
            loadMoreRequestInProgress = true
            view?.showLoading()
            // Later pages always pass ignoreCache as true, so they never come from the cache.
            repo.fetchInboxItems(filter, offset, true, moreInboxListItemsRequestCallback)
        }
    }

    override fun hasDataFromApi() = hasDataFromApi

    override fun destroy() {
        view = null
    }
}
