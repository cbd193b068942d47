/*
 * Data source for wall items. Results and errors come back through WallDataCallback rather than as
 * return values, including the result of accepting policy updates.
 */
package com.evverel.wall

import com.evverel.network.error.APIError

interface WallRepository {

    interface WallDataCallback {
        fun onWallItemsLoaded(items: List<WallItem>, isForRefresh: Boolean, hasMorePages: Boolean)

        fun onPolicyUpdateAccepted()
        fun onNetworkError(error: APIError?)
    }

    suspend fun fetchWallItems(
        userId: Long?,
        limit: Int,
        wallDataCallback: WallDataCallback,
    )
    fun agreeOnPolicyUpdates(wallDataCallback: WallDataCallback?)
}
