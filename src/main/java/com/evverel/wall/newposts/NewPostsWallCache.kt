/*
 * Keeps the latest fetched wall items in memory, and each update replaces all of them.
 */
package com.evverel.wall.newposts

import com.evverel.features.wall.WallItem

/**
 * Wall new posts
 */
class NewPostsWallCache : NewPostsCache<WallItem> {

    private val newPostsCache: MutableList<WallItem> = mutableListOf()

    override fun getNewPosts() = newPostsCache

    override fun updateNewPosts(newPosts: List<WallItem>) {
        newPostsCache.clear()
        if (newPosts.isNotEmpty()) {
            newPostsCache.addAll(newPosts)
        }
    }

    override fun clear() = newPostsCache.clear()

    /**
     * The comparison is strict: with a reference of 100, items stamped 100 and 101 give true,
     * while 100 alone gives false.
     */
    override fun hasNewPostsAfterTimeStamp(timestamp: Long): Boolean = newPostsCache.any { it.wallDataItem.ts > timestamp }
}
