package com.evverel.wall.newposts

import com.evverel.storage.prefs.LocalStorage
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.ResponseWrapper

/**
 * Common behaviour for new post repositories
 */
abstract class AbstractNewPostsRepository<T, K>(
    private val newPostsCache: NewPostsCache<T>,
    protected val localStorage: LocalStorage,
) : NewPostsRepository<T>, NetworkActionCallback<K> {

    /**
     * Only the most recent caller is kept; each fetch replaces it, so an earlier observer stops
     * being notified.
     */
    private var callback: NewPostsRepository.NewPostRepositoryCallback? = null

    /**
     * @return cached new posts
     */
    override fun getNewPosts(): List<T> = newPostsCache.getNewPosts()

    /**
     * Clears all new posts
     */
    override fun clearCache() = newPostsCache.clear()

    /**
     * Compares cached posts against the newest timestamp stored locally, not the timestamp the
     * fetch started from.
     */
    override fun hasNewPosts() = newPostsCache.hasNewPostsAfterTimeStamp(localStorage.getNewestPostTimeStamp())

    /**
     * Fetches new posts from the backend, starting one past the reference timestamp
     *
     * @param timestamp                    A reference timestamp from which the new posts will be fetched
     * @param newPostRepositoryCallback    The Callback is the observer
     */
    override fun fetchNewPosts(timestamp: Long?, newPostRepositoryCallback: NewPostsRepository.NewPostRepositoryCallback) {
        callback = newPostRepositoryCallback
        // Adding one excludes the reference post itself, e.g. a reference of 1000 fetches from
        // 1001; a null timestamp stays null.
        fetchNewPosts(timestamp?.plus(fixedNumber))
    }

    abstract fun fetchNewPosts(timestamp: Long?)

    /**
     * Extracts the new posts from the response result
     *
     * @param responseResult Result of the backend response
     * @return new posts contained in the result
     */
    abstract fun extractNewPosts(responseResult: K): MutableList<out T>

    /**
     * Caches the fetched posts and notifies the callback that
     * new posts have been fetched from backend
     *
     * @param responseWrapper Wrapped response from backend
     */
    override fun onNetworkActionDone(responseWrapper: ResponseWrapper<K>?) {
        // A null wrapper or null result leaves the cache untouched, but the callback below is
        // still notified so polling continues.
        if (responseWrapper?.result != null) {
            newPostsCache.updateNewPosts(extractNewPosts(responseWrapper.result))
        }
        // Notifies even when nothing was cached; the presenter relies on this to reschedule the
        // next fetch.
        callback?.onNewPostUpdated()
    }

    companion object {
        private const val fixedNumber = 1L
    }
}
