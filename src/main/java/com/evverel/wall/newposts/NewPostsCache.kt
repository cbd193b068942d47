package com.evverel.wall.newposts

/**
 * Stores the latest fetched batch of new posts; each update replaces the whole content rather than
 * appending.
 */
interface NewPostsCache<T> {
    /**
     * @return all new posts
     */
    fun getNewPosts(): List<T>

    /**
     * Caches new posts
     *
     * @param newPosts Posts replacing the cached ones
     */
    fun updateNewPosts(newPosts: List<T>)

    /**
     * Removes new posts from cache
     */
    fun clear()

    /**
     * Checks for new posts
     *
     * @param newestPostTimeStamp Reference timestamp to compare the cached posts with
     * @return `true`, when has new posts after `newestPostTimeStamp`
     */
    fun hasNewPostsAfterTimeStamp(newestPostTimeStamp: Long): Boolean
}
