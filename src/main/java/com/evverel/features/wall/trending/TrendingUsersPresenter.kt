/*
 * Decides when the trending card may appear. Once a user loads, it is applied to the view and a
 * configured start delay begins. When that delay passes, and on each showTrendingUserCard call,
 * the card is posted to show one second later if every check in canShowCard passes. The card must
 * still be on the wall screen and not already marked as shown. It must also be under the count
 * limit and far enough from its last show. Show timestamps live in LocalStorage and are pruned on
 * every check.
 */
package com.evverel.features.wall.trending

import android.os.Handler
import androidx.annotation.VisibleForTesting
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.model.domain.user.User
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper

class TrendingUsersPresenter(
    private val trendingView: TrendingUsersView,
    private val dataSource: TrendingUsersDataSource,
    private val localStorage: LocalStorage,
    private val crashlyticsHelper: CrashlyticsHelper,
    private val handler: Handler = Handler()
) : TrendingUsersActionListener, TrendingUsersDataSource.DataCallback {

    /**
     * Starts as true. Hiding sets it to false, so a show runnable still pending does nothing when
     * it fires.
     */
    private var isWallScreen = true

    private var isStartDelayPassed: Boolean = false

    private val showRunnable = Runnable {
        if (isWallScreen) {
            trendingView.show()
            markTrendingCardShown()
        }
    }

    /**
     * Sets the flag even when the card cannot show yet. Later showTrendingUserCard calls rely on
     * it.
     */
    private val startDelayRunnable = Runnable {
        isStartDelayPassed = true
        if (canShowCard()) {
            handler.postDelayed(showRunnable, CARD_SHOWING_DELAY)
        }
    }

    override fun showTrendingUserCard() {
        isWallScreen = true
        // Does nothing before the start delay has passed, because canShowCard requires
        // isStartDelayPassed.
        if (isTrendingCardEnabled() && canShowCard()) {
            handler.postDelayed(showRunnable, CARD_SHOWING_DELAY)
        }
    }

    override fun hideTrendingUserCard() {
        isWallScreen = false
        if (isTrendingCardEnabled()) {
            trendingView.hide()
            // Also cancels a show that is posted but has not yet run.
            handler.removeCallbacks(showRunnable)
        }
    }

    override fun loadTrendingUser() {
        // Loads only when the feature is enabled and the stored third-start flag is set. Otherwise
        // the start delay never begins and the card never shows.
        if (isTrendingCardEnabled() && localStorage.isThirdStartAfterAllPromoShown) {
            dataSource.loadTrendingUser(this)
        }
    }

    override fun onTrendingUserLoaded(trendingUser: User) {
        trendingView.applyTrendingUser(trendingUser)
        handler.postDelayed(startDelayRunnable, AppConfiguration.instance().trendingUsersCardShowPeriodMillis)
    }

    override fun onTrendingUserLoadingError(message: String?) {
        crashlyticsHelper.logException(Exception("Failed to load trending user. Error: $message"))
    }

    /**
     * Once markTrendingCardShown stores the shown flag, this returns false until the flag is
     * cleared elsewhere. For example, with a count limit of 2 and two shows inside the limit
     * period, isPeriodLimitReached is true and the card is blocked.
     */
    private fun canShowCard(): Boolean =
        isStartDelayPassed && isWallScreen && !isPeriodLimitReached() && isPeriodFromLastShowPassed() &&
            !localStorage.isTrendingUsersCardWasShown()

    private fun isTrendingCardEnabled(): Boolean = AppConfiguration.instance().isTrendingUsersEnabled

    private fun markTrendingCardShown() {
        localStorage.setTrendingUsersCardWasShown(true)
        // Copies into a mutable set before adding the current time. Identical timestamps collapse
        // into one entry.
        val previousShowMillis = localStorage.getPreviousTrendingUsersShowMillis().toMutableSet()
        previousShowMillis.add(System.currentTimeMillis())
        localStorage.setPreviousTrendingUsersShowMillis(previousShowMillis)
    }

    private fun isPeriodLimitReached(): Boolean {
        val filteredShownTimestamps = getFilteredShownTimestamps()
        val countLimit = AppConfiguration.instance().trendingUsersCountLimit
        return filteredShownTimestamps.size >= countLimit
    }

    @VisibleForTesting
    fun isPeriodFromLastShowPassed(): Boolean {
        val filteredShownTimestamps = getFilteredShownTimestamps()
        // Example: with a one-hour gap setting, a show 30 minutes ago is later than now minus one
        // hour, so this returns false.
        return filteredShownTimestamps.isEmpty() || !filteredShownTimestamps.any {
            it > System.currentTimeMillis() - AppConfiguration.instance().trendingUsersFromLastShowLimitPeriodMillis
        }
    }

    @VisibleForTesting
    fun getFilteredShownTimestamps(): Set<Long> {
        // Removes timestamps older than now minus trendingUsersLimitPeriodMillis and writes the
        // pruned set back, so reading it also rewrites storage.
        val filteredShownTimestamps = localStorage.getPreviousTrendingUsersShowMillis().toMutableSet()
        val iterator = filteredShownTimestamps.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() < System.currentTimeMillis() - AppConfiguration.instance().trendingUsersLimitPeriodMillis) {
                iterator.remove()
            }
        }
        localStorage.setPreviousTrendingUsersShowMillis(filteredShownTimestamps)
        return filteredShownTimestamps
    }

    companion object {

        /**
         * Delay in milliseconds before a posted show runs.
         */
        const val CARD_SHOWING_DELAY = 1000L
    }
}
