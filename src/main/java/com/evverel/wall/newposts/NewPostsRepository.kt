package com.evverel.wall.newposts

/**
 * Handles caching new posts logic
 */
interface NewPostsRepository<T> {
    /**
     * @return cached new posts
     */
    fun getNewPosts(): List<T>

    /**
     * Fetches new posts from the backend
     *
     * @param timestamp             A reference timestamp from which the new posts will be fetched
     * @param repositoryCallback    The Callback is the observer
     */
    fun fetchNewPosts(timestamp: Long?, repositoryCallback: NewPostRepositoryCallback)

    /**
     * Clears all new posts
     */
    fun clearCache()

    /**
     * @return true when cached posts are newer than the newest post seen
     */
    fun hasNewPosts(): Boolean

    /**
     * Callback to notify repository user of the fact that new posts have been fetched
     */
    interface NewPostRepositoryCallback {
        /**
         * Called after every fetch completes, whether or not posts were cached.
         */
        fun onNewPostUpdated()
    }
}
