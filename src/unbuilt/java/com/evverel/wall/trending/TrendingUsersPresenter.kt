/*
 * Decides when a trending-user card appears on the wall and records each time it does.
 * loadTrendingUser asks the data source for a user only when the feature is enabled and the third
 * start after all promos has been reached. A successful load fills the view and starts a
 * configured wait, after which the show rules are checked and a one-second delayed show is posted.
 * showTrendingUserCard and hideTrendingUserCard track whether the wall is visible and cancel
 * pending shows. Show times are kept in local storage as a set of timestamps that drives the count
 * limit and the minimum gap between shows.
 */
package com.evverel.wall.trending

import android.os.Handler
import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.util.crashreports.CrashlyticsHelper

/**
 * Manages showing and hiding Trending users card rules and data loading.
 */
class TrendingUsersPresenter constructor(
    private val trendingView: TrendingUsersView,
    private val dataSource: TrendingUsersDataSource,
    private val localStorage: LocalStorage,
    private val crashlyticsHelper: CrashlyticsHelper,
    private val handler: Handler = Handler()
) : TrendingUsersDataSource.DataCallback {

    /**
     * Stays false until startDelayRunnable runs, so showTrendingUserCard posts nothing before a
     * user has loaded and the configured period has passed.
     */
    private var isStartDelayPassed = false
    private var isWallScreen = true

    /**
     * isWallScreen is checked again when the runnable fires because the wall may have been left
     * after the show was posted.
     */
    private val showRunnable = Runnable {
        if (isWallScreen) {
            trendingView.show()
            markTrendingCardShown()
        }
    }

    private val startDelayRunnable = Runnable {
        isStartDelayPassed = true
        // If the wall is not visible at this moment, nothing is posted and the card waits for the
        // next showTrendingUserCard call.
        if (canShowCard()) {
            handler.postDelayed(showRunnable, DELAY_ON_SHOW_TRENDING_CARD)
        }
    }

    fun showTrendingUserCard() {
        isWallScreen = true
        if (isTrendingCardEnabled() && canShowCard()) {
            handler.postDelayed(showRunnable, DELAY_ON_SHOW_TRENDING_CARD)
        }
    }

    fun hideTrendingUserCard() {
        isWallScreen = false
        if (isTrendingCardEnabled()) {
            trendingView.hide()
            // Cancels a pending delayed show so the card cannot appear after the wall was left.
            handler.removeCallbacks(showRunnable)
        }
    }

    fun loadTrendingUser() {
        // Card should be shown after 3rd start when all promo on wall were shown.
        if (isTrendingCardEnabled() && localStorage.isThirdStartAfterAllPromoShown()) {
            dataSource.loadTrendingUser(this)
        }
    }

    override fun onTrendingUserLoaded(trendingUser: User) {
        trendingView.applyTrendingUser(trendingUser)
        handler.postDelayed(startDelayRunnable, AppConfiguration.instance().getTrendingUsersCardShowPeriodMillis())
    }


    override fun onTrendingUserLoadingError(s: String?) {
        crashlyticsHelper.logException(Exception("Failed to load trending user. Error: $s"))
    }

    /**
     * All five conditions must hold, so once markTrendingCardShown sets the stored shown flag,
     * this stays false while that flag remains set.
     */
    private fun canShowCard() = isStartDelayPassed &&
            isWallScreen &&
            !isPeriodLimitReached() &&
            isPeriodFromLastShowPassed() &&
            !localStorage.isTrendingUsersCardWasShown()

    private fun isTrendingCardEnabled(): Boolean {
        return AppConfiguration.instance().isTrendingUsersEnabled
    }

    private fun markTrendingCardShown() {
        localStorage.trendingUsersCardWasShown = true
        // The stored set is copied before adding, and a set ignores a timestamp that is already
        // present.
        val set = localStorage.previousTrendingUsersShowMillis.toMutableSet()
        set.add(System.currentTimeMillis())
        localStorage.previousTrendingUsersShowMillis = set
    }

    private fun isPeriodLimitReached(): Boolean {
        // Example: with a count limit of 3, two timestamps still inside the limit period allow a
        // show, while three block it.
        return getFilteredShownTimestamps().size >= AppConfiguration.instance().getTrendingUsersCountLimit()
    }

    fun isPeriodFromLastShowPassed(): Boolean {
        val timestamps = getFilteredShownTimestamps()

        if (timestamps.isEmpty()) {
            return true
        }

        val limit = System.currentTimeMillis() - AppConfiguration.instance().getTrendingUsersFromLastShowLimitPeriodMillis()
        // Example: with a one-hour gap and a last show 30 minutes ago, that timestamp is greater
        // than the limit, so this returns false.
        return timestamps.none { it > limit }
    }

    /**
     * Removes shown timestamps that are older than the allowed period.
     *
     * @return information about trending user show events in allowed period
     */
    fun getFilteredShownTimestamps(): Set<Long> {
        val set = localStorage.previousTrendingUsersShowMillis.toMutableSet()
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            val timeMillis = iterator.next()
            // The current time is read again for each element, and any timestamp older than the
            // limit period is dropped.
            if (timeMillis < System.currentTimeMillis() - AppConfiguration.instance().getTrendingUsersLimitPeriodMillis()) {
                iterator.remove()
            }
        }
        // Writing back saves the pruning, so even a check such as isPeriodLimitReached changes
        // stored data.
        localStorage.previousTrendingUsersShowMillis = set
        return set
    }

    companion object {
        /**
         * Delay before the card is shown on the screen
         */
        const val DELAY_ON_SHOW_TRENDING_CARD = 1000L // 1s
    }
}
