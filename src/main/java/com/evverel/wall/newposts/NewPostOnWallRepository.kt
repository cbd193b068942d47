/*
 * Wall variant of the new-posts repository: it requests unseen posts through
 * FetchNewNotSeenPostRequest, passes itself as the network callback, and stores the returned wall
 * items in a NewPostsWallCache.
 */
package com.evverel.wall.newposts

import com.evverel.storage.prefs.LocalStorage
import com.evverel.model.domain.wall.WallHolder
import com.evverel.network.request.FetchNewNotSeenPostRequest
import com.evverel.features.wall.WallItem

class NewPostOnWallRepository(localStorage: LocalStorage) : AbstractNewPostsRepository<WallItem, WallHolder>(NewPostsWallCache(), localStorage) {
    override fun fetchNewPosts(timestamp: Long?) {
        // The timestamp already arrives one past the reference from the base class, and the
        // friends-liked preference is read again on each fetch.
        FetchNewNotSeenPostRequest(timestamp, localStorage.shouldShowFriendsLikedItems(), this).execute()
    }

    override fun extractNewPosts(responseResult: WallHolder): MutableList<WallItem> {
        return responseResult.wall.getWallItems().toMutableList()
    }
}
