/*
 * Drives the wall screen: it starts repository fetches in the given coroutine scope and, as the
 * repository's callback, decides whether each loaded page replaces or extends the view's list.
 * fetchWall stores the paging mode in two fields that onWallItemsLoaded reads later, so a newer
 * fetch changes how any earlier response still pending is handled. Each view call goes through a
 * nullable reference, so after destroy all results are dropped. A "wall_rebuilding" error triggers
 * a fresh first-page fetch after a configured delay.
 */
package com.evverel.wall

import com.evverel.configuration.AppConfiguration
import com.evverel.network.error.APIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WallPresenter (
    private var view: WallView?,
    private val repository: WallRepository,
    private val appConfiguration: AppConfiguration,
    private val scope: CoroutineScope,
) : WallRepository.WallDataCallback {
    private var isLoadingMore = false
    private var needDelayBeforeShowNextPage = false

    fun destroy() {
        view = null
    }

    fun fetchWall(fromTimestamp : Long?, offset : Int, isLoadingMore: Boolean, needDelayBeforeShowNextPage: Boolean) {
        view?.showLoading()
        this.isLoadingMore = isLoadingMore
        this.needDelayBeforeShowNextPage = needDelayBeforeShowNextPage
        scope.launch {
            repository.fetchWallItems(fromTimestamp, offset, this@WallPresenter)
        }
    }

    fun init(isWallPrivacyPolicyAccepted: Boolean) {
        if (!isWallPrivacyPolicyAccepted) {
            view?.showPolicyUpdatedCard()
        }
    }

    override fun onWallItemsLoaded(wallItemsList: List<WallItem>, hasMore: Boolean, isCachedResponse: Boolean) {
        // A cached response, or a page that will be shown after a delay, leaves the loading
        // indicator up; a delayed page hides it later in appendResponse.
        if (!isCachedResponse && !needDelayBeforeShowNextPage) {
            view?.hideLoading()
        }
        if (isLoadingMore) {
            if (needDelayBeforeShowNextPage) {
                setupDelayBeforeAppendIfNeeded(wallItemsList, hasMore)
            } else {
                appendResponse(wallItemsList, hasMore)
            }
        } else {
            // Not loading more, so the page replaces the whole list.
            view?.applyResponse(wallItemsList, hasMore)
        }
    }

    override fun onNetworkError(error: APIError) {
        if (error.errorId == "wall_rebuilding") {
            // The configured delay is in seconds; for example 5 gives 5000 ms before refetching.
            fetchWallAfter((appConfiguration.wallRebuildingDelay.toInt() * 1000).toLong())
        } else {
            view?.hideLoading()
            view?.showError(error.errorMessageResource)
        }
    }

    override fun onPolicyUpdateAccepted() {
        view?.hidePolicyUpdatedCard()
    }

    fun agreeOnPrivacyUpdates() {
        repository.agreeOnPolicyUpdates(this)
    }

    private fun fetchWallAfter(delayMillis: Long) {
        // Refetches from the newest items, replacing the list with no append delay.
        view?.delayTask({ fetchWall(null, 0, false, false)} , delayMillis)
    }

    private fun setupDelayBeforeAppendIfNeeded(wallItemsList: List<WallItem>, hasMore: Boolean) {
        val delayInMilliSeconds = appConfiguration.wallNextPageShowDelay
        val isShowDelayEnabled = appConfiguration.isWallNextPageShowDelayEnabled
        // The delay is in milliseconds and applies only when it is positive and the feature is
        // enabled; otherwise the page is appended at once.
        if (delayInMilliSeconds > 0 && isShowDelayEnabled) {
            view?.delayTask({ appendResponse(wallItemsList, hasMore)} , delayInMilliSeconds )
        } else {
            appendResponse(wallItemsList, hasMore)
        }
    }

    private fun appendResponse(wallItemsList: List<WallItem>, hasMore: Boolean) {
        view?.hideLoading()
        view?.appendResponse(wallItemsList, hasMore)
    }
}
