package com.evverel.features.wall

import com.evverel.network.error.APIError

/**
 * Callbacks are passed per call rather than registered, so results go to whichever callback
 * started the request.
 */
interface WallRepository {

    /**
     * Load next page of wall items
     *
     * @param fromTimestamp pagination parameter, null for the first page
     * @param offset pagination parameter
     * @param dataCallback receives the loaded items or the error
     */
    suspend fun fetchWallItems(fromTimestamp: Long?, offset: Int, dataCallback: WallDataCallback)

    /**
     * Required to confirm, that user read and agree with new incoming privacy updates
     * @param callback notified once the updates are accepted
     */
    fun agreeOnPolicyUpdates(callback: WallDataCallback)

    /**
     * The new-posts cache of a feed source; a source that keeps none does nothing.
     */
    fun clearNewPostsCache() {}

    fun saveNewPostsToCache(list: List<WallItem>, hasMore: Boolean) {}

    /**
     * Receives the results of wall data loading
     */
    interface WallDataCallback {

        // When shouldWait is true, the presenter keeps the loading indicator shown.
        fun onWallItemsLoaded(wallItemsList: List<WallItem>, hasMore: Boolean, shouldWait: Boolean)

        fun onNetworkError(error: APIError)

        fun onPolicyUpdateAccepted()
    }
}
