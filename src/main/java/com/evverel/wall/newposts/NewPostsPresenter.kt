package com.evverel.wall.newposts

import android.os.Handler
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.storage.prefs.LocalStorage

/**
 * Common logic for new posts presenters
 */
abstract class NewPostsPresenter<T> constructor(
    private val newPostsView: NewPostsContract.NewPostsView<T>,
    private val newPostsRepository: NewPostsRepository<T>,
    private val fetchDelay: Long,
    private val localStorage: LocalStorage,
    private val appConfiguration: AppConfiguration,
    private val handler: Handler,
    private val firebaseConfiguration: FirebaseConfiguration,
    private val actionTrackerBI: ActionTrackerBI,
) {

    private val fetchNewPostsRunnable = object : Runnable {
        override fun run() {
            fetchNewPosts()
        }
    }

    /**
     * A negative value means no first post is known yet; fetching and scheduling are skipped until
     * one is set.
     */
    private var timeStamp = -1L

    private var isFeedClosed = false

    /**
     * True when more than fetchDelay milliseconds have passed since the last recorded fetch.
     */
    private val isRefreshIntervalExceeded: Boolean
        get() = System.currentTimeMillis() - localStorage.getLastFetchNewPostTime() > fetchDelay

    /**
     * Handles refresh interval
     */
    open fun onOpenFeed() {
        isFeedClosed = false
        // Nothing is scheduled before the first post arrives or after publishing resets the
        // timestamp.
        if (timeStamp < 0) {
            return
        }
        if (isRefreshIntervalExceeded) {
            fetchNewPosts()
        } else {
            startDelayedTask()
        }
    }

    open fun onCloseFeed() {
        isFeedClosed = true
        cancelDelayedTask()
    }

    /**
     * Clears all cached items
     */
    open fun onNewPostsPublished() {
        // Resetting to -1 stops onOpenFeed from polling until a new first post is reported.
        timeStamp = -1
        cancelDelayedTask()
        newPostsView.hideNewPostsButton()
        newPostsRepository.clearCache()
    }

    /**
     * Handles first post available,
     * fetches right away when new posts i2 is enabled, otherwise schedules the fetch
     *
     * @param firstPostTimeStamp Timestamp of first post in feed
     */
    open fun onFirstPostAvailable(firstPostTimeStamp: Long) {
        timeStamp = firstPostTimeStamp
        // Only moves the stored newest timestamp forward, never back.
        if (localStorage.getNewestPostTimeStamp() < firstPostTimeStamp) {
            localStorage.setNewestPostTimeStamp(firstPostTimeStamp)
        }
        // Cached posts belong to the previous feed head, so they are dropped before polling again.
        newPostsRepository.clearCache()
        newPostsView.hideNewPostsButton()

        if (isNewPostI2Enabled) {
            fetchNewPosts()
        } else {
            startDelayedTask()
        }
    }

    /**
     * @return whether the new posts i2 feature is enabled
     */
    private val isNewPostI2Enabled: Boolean
        get() = appConfiguration.isNewPostsI2Enabled &&
            (firebaseConfiguration.isNewPostsFirstGroup || firebaseConfiguration.isNewPostsSecondGroup)

    /**
     * Handles actions when user clicks on `New Posts` button
     */
    open fun onNewPostsClick() {
        newPostsView.hideNewPostsButton()
        newPostsView.addNewPostsOnFeed(newPostsRepository.getNewPosts())
        newPostsRepository.clearCache()
        actionTrackerBI.trackActionClick(BI_SCREEN_LABEL)
    }

    /**
     * Posts the runnable task in an handler
     */
    private fun startDelayedTask() {
        // Cancelling first guarantees at most one pending fetch runnable in the handler.
        cancelDelayedTask()
        handler.postDelayed(fetchNewPostsRunnable, fetchDelay)
    }

    private fun cancelDelayedTask() = handler.removeCallbacks(fetchNewPostsRunnable)

    private fun fetchNewPosts() {
        // Recorded before the request so the refresh interval counts from when the fetch started,
        // not when it finished.
        localStorage.updateLastFetchNewPostTime()
        newPostsRepository.fetchNewPosts(timeStamp, repositoryCallback)
    }

    /**
     * The getter builds a new callback object on each access.
     */
    private val repositoryCallback: NewPostsRepository.NewPostRepositoryCallback
        get() = object : NewPostsRepository.NewPostRepositoryCallback {
            override fun onNewPostUpdated() {
                // Shows the button only if any cached post is newer than the stored newest
                // timestamp.
                if (newPostsRepository.hasNewPosts()) {
                    newPostsView.showNewPostsButton()
                } else {
                    newPostsView.hideNewPostsButton()
                }
                // Each completed fetch schedules the next one, forming a polling loop until
                // cancelled, the feed is closed or the timestamp is reset.
                if (timeStamp >= 0 && !isFeedClosed) {
                    startDelayedTask()
                }
            }
        }

    companion object {
        private const val BI_SCREEN_LABEL = "New post"
    }
}
