/*
 * Loads the versus wall feed in fixed pages through a network request and forwards the outcome to
 * a WallDataCallback. The cache hooks and the policy agreement do nothing here. fetchWallItems
 * sends FETCH_ITEM_AMOUNT with the caller's offset and runs the request with the TRY_CACHE policy,
 * then passes on the items, a has-more flag and the cached marker.
 */
package com.evverel.wall

import com.evverel.features.wall.WallItem
import com.evverel.features.wall.WallRepository
import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.cache.Cacheable
import com.evverel.network.request.FetchVersusFeedRequest
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.ResponseWrapper

class RemoteVersusWallRepository : WallRepository {
    override fun clearNewPostsCache() = Unit

    override fun saveNewPostsToCache(list: List<WallItem>, hasMore: Boolean) = Unit

    override suspend fun fetchWallItems(fromTimestamp: Long?, offset: Int, callback: WallRepository.WallDataCallback) {
        // Pages by offset, 50 items per request; fromTimestamp is not used here.
        FetchVersusFeedRequest(
            FETCH_ITEM_AMOUNT,
            offset,
            true,
            NetworkActionCallback<WallHolder> { response: ResponseWrapper<WallHolder> ->
                when {
                    response.result != null -> {
                        val wallItems = response.result.wall.getWallItems()
                        // Here hasMore is read as a property, while the discovery repository calls
                        // hasMore().
                        val hasMore = response.result.wall.hasMore
                        val cached = response.isCachedResponse
                        callback.onWallItemsLoaded(wallItems, hasMore, cached)
                    }
                    response.error != null -> {
                        callback.onNetworkError(response.error)
                    }
                }
            }
        ).execute(Cacheable.CachePolicy.TRY_CACHE)
    }

    override fun agreeOnPolicyUpdates(callback: WallRepository.WallDataCallback) = Unit

    companion object {
        /**
         * Page size sent with every request; callers move forward by raising the offset.
         */
        private const val FETCH_ITEM_AMOUNT = 50
    }
}
