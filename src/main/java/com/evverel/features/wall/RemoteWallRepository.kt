/*
 * Loads the wall and accepts privacy updates through network requests, reporting each outcome to a
 * WallRepository.WallDataCallback. Each request finishes asynchronously in a lambda. A response
 * with a result goes to the matching success method, and one with an error goes to onNetworkError.
 * A response with neither triggers no callback.
 */
package com.evverel.features.wall

import com.evverel.core.user.UserManager
import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.cache.Cacheable
import com.evverel.network.error.APIError
import com.evverel.network.request.AcceptPrivacyUpdatesRequest
import com.evverel.network.request.FetchWallRequest
import com.evverel.storage.prefs.LocalStorage

class RemoteWallRepository(
    private val userManager: UserManager,
    private val localStorage: LocalStorage
) : WallRepository {

    override suspend fun fetchWallItems(
        fromTimestamp: Long?,
        offset: Int,
        callback: WallRepository.WallDataCallback
    ) {
        fetchTimelineRequest(fromTimestamp, callback)
    }

    private fun fetchTimelineRequest(fromTimestamp: Long?, callback: WallRepository.WallDataCallback) {
        // The friends-liked-items preference is read from LocalStorage on every fetch. The request
        // runs with TRY_CACHE, so onWallItemsLoaded's third argument reports whether the items
        // came from cache.
        FetchWallRequest(
            fromTimestamp,
            null,
            localStorage.shouldShowFriendsLikedItems()
        ) {
            if (it.result != null) {
                callback.onWallItemsLoaded(
                    it.result.wall.getWallItems(),
                    it.result.wall.hasMore(),
                    it.isCachedResponse
                )
            } else if (it.error != null) {
                callback.onNetworkError(it.error)
            }
        }.execute(Cacheable.CachePolicy.TRY_CACHE)
    }

    override fun agreeOnPolicyUpdates(callback: WallRepository.WallDataCallback) {
        AcceptPrivacyUpdatesRequest {
            if (it.result != null) {
                // The current user is refreshed before onPolicyUpdateAccepted fires, so the
                // callback runs after the refresh has been requested.
                userManager.forceUpdateCurrentUser()
                callback.onPolicyUpdateAccepted()
            } else if (it.error != null) {
                callback.onNetworkError(it.error)
            }
        }.execute()
    }
}
