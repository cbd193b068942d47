/*
 * Fetches wall pages and accepts privacy-policy updates over the network, reporting each outcome
 * to a WallDataCallback instead of returning it. Each request's handler checks the result first
 * and the error second, so a response that has neither reaches the callback not at all. Wall
 * fetches are paged by a timestamp cursor.
 */
package com.evverel.wall

import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.error.APIError
import com.evverel.network.request.AcceptPrivacyUpdatesRequest
import com.evverel.network.request.FetchWallRequest
import com.evverel.network.request.util.cache.Cacheable
import com.evverel.user.UserManager

/**
 * Wall repository, fetching the wall from network
 */
class RemoteWallRepository(
    private val userManager: UserManager,
    private val localStorage: LocalStorage,
) : WallRepository {

    /**
     * Items, the has-more flag and errors reach dataCallback rather than the return value.
     */
    override suspend fun fetchWallItems(fromTimestamp: Long?, offset: Int, dataCallback: WallRepository.WallDataCallback) =
        fetchTimelineRequest(fromTimestamp, dataCallback)

    /**
     * Fetch wall posts
     * @param fromTimestamp - timestamp used for pagination, null - load latest wall posts
     * @param callback - Wall response callback
     */
    private fun fetchTimelineRequest(fromTimestamp: Long?, callback: WallRepository.WallDataCallback) {
        // The second argument is always null, and the third asks for items liked by friends
        // according to the locally stored setting; TRY_CACHE lets a cached response be delivered,
        // which the callback learns through isCachedResponse.
        FetchWallRequest(
            fromTimestamp,
            null,
            localStorage.shouldShowFriendsLikedItems()
        ) {
                networkWrapper ->
            if (networkWrapper.result != null) {
                callback.onWallItemsLoaded(
                    networkWrapper.result!!.wall.wallItems,
                    networkWrapper.result!!.wall.hasMore(),
                    networkWrapper.isCachedResponse,
                )
            } else if (networkWrapper.error != null) {
                callback.onNetworkError(networkWrapper.error!!)
            }
        }.execute(Cacheable.CachePolicy.TRY_CACHE)
    }

    /**
     * Accept wall privacy updates, that are needed to be accepted
     * @param callback - WallDataCallback
     */
    override fun agreeOnPolicyUpdates(callback: WallRepository.WallDataCallback) {
        AcceptPrivacyUpdatesRequest { networkWrapper ->
            if (networkWrapper.result != null) {
                // The current user is force-updated before the callback is told the updates were
                // accepted.
                userManager.forceUpdateCurrentUser()
                callback.onPolicyUpdateAccepted()
            } else if (networkWrapper.error != null) {
                callback.onNetworkError(networkWrapper.error!!)
            }
        }.execute()
    }
}
