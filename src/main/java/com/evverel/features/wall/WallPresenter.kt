/*
 * Drives the wall screen between the repository and a nullable view. fetchWall records whether
 * this is a load-more and whether the next page should wait, then launches the repository fetch in
 * the given scope with the presenter as callback. A first page replaces the list; a load-more page
 * is appended, optionally after a configured delay through the view's delayTask. A
 * "wall_rebuilding" error schedules a fresh first-page fetch. After destroy clears the view, every
 * view call is skipped.
 */
package com.evverel.features.wall

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.network.error.APIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WallPresenter @JvmOverloads constructor(
    private var wallView: WallView?,
    private val repository: WallRepository,
    private val appConfiguration: AppConfiguration,
    private val scope: CoroutineScope
) : WallRepository.WallDataCallback {
    /**
     * This flag and the next are set by fetchWall and read when the callback arrives, so a second
     * fetch before the first returns overwrites them.
     */
    private var isLoadingMore = false
    private var needDelayBeforeShowNextPage = false

    fun destroy() {
        wallView = null
    }

    fun fetchWall(timestamp: Long?, count: Int, isLoadMore: Boolean, needDelayBeforeShowNextPage: Boolean) {
        wallView?.showLoading()
        isLoadingMore = isLoadMore
        this.needDelayBeforeShowNextPage = needDelayBeforeShowNextPage
        scope.launch {
            repository.fetchWallItems(timestamp, count, this@WallPresenter)
        }
    }

    /**
     * Shows the policy updated card unless the latest agreement updates were already accepted.
     */
    fun init(agreedLastAgreementUpdates: Boolean) {
        if (!agreedLastAgreementUpdates) {
            wallView?.showPolicyUpdatedCard()
        }
    }

    override fun onWallItemsLoaded(wallItemsList: List<WallItem>, hasMore: Boolean, shouldWait: Boolean) {
        // Loading stays visible when shouldWait is set or a delayed append is pending;
        // appendResponse hides it later.
        if (!shouldWait && !needDelayBeforeShowNextPage) {
            wallView?.hideLoading()
        }
        if (isLoadingMore) {
            if (needDelayBeforeShowNextPage) {
                setupDelayBeforeAppendIfNeeded(wallItemsList, hasMore)
            } else {
                appendResponse(wallItemsList, hasMore)
            }
        } else {
            wallView?.applyResponse(wallItemsList, hasMore)
        }
    }

    override fun onNetworkError(error: APIError) {
        if(error.errorId == "wall_rebuilding") {
            // The configured delay is scaled by 1,000, so a configured 5 becomes 5000 passed to
            // delayTask; loading stays visible meanwhile.
            fetchWallAfter((appConfiguration.wallRebuildingDelay * 1_000).toLong())
        } else {
            wallView?.hideLoading()
            wallView?.showError(error.errorMessageResource)
        }
    }

    override fun onPolicyUpdateAccepted() {
        wallView?.hidePolicyUpdatedCard()
    }

    fun agreeOnPrivacyUpdates() {
        repository.agreeOnPolicyUpdates(this)
    }

    private fun fetchWallAfter(delay: Long) {
        // Retries as a first page: null timestamp, count 0, no load-more and no delay, so the
        // result goes to applyResponse.
        wallView?.delayTask(Runnable { fetchWall(null, 0, false, false) }, delay)
    }

    private fun setupDelayBeforeAppendIfNeeded(wallItemsList: List<WallItem>, hasMore: Boolean) {
        val delay = appConfiguration.wallNextPageShowDelay
        val delayEnabled = appConfiguration.isWallNextPageShowDelayEnabled
        // The delay applies only when it is positive and enabled; otherwise the page is appended
        // at once, which also hides the loading shown so far.
        if (delay > 0 && delayEnabled) {
            wallView?.delayTask({ appendResponse(wallItemsList, hasMore) }, delay)
        } else {
            appendResponse(wallItemsList, hasMore)
        }
    }

    private fun appendResponse(wallItemsList: List<WallItem>, hasMore: Boolean) {
        wallView?.hideLoading()
        wallView?.appendResponse(wallItemsList, hasMore)
    }

    fun clearNewPostsCache() = repository.clearNewPostsCache()

    fun saveNewPosts(wallItems: List<WallItem>, hasMore: Boolean) = repository.saveNewPostsToCache(wallItems, hasMore)
}
