/*
 * Drives one rewarded ad for the coin sale popup and pays coins for it. tryInitRewardedVideo first
 * claims a pending sticky shown event, then creates the ad with its listener and asks the
 * repository whether rewards remain today. It must run before any click, because the ad field is
 * only set there. A click either shows a ready ad or starts a load and marks a show pending, which
 * onAdLoaded completes. A granted reward is recorded locally and sent to the repository, whose
 * shared callback updates the view and refreshes the user.
 */
package com.evverel.features.coinsale

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.RewardedVideoShownEvent
import com.evverel.core.user.UserManager
import com.evverel.features.earncoins.EarnCoinsRepository
import com.evverel.features.earncoins.EarnCoinsRepositoryImpl
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import org.greenrobot.eventbus.EventBus

class CoinsSaleRewardedVideoPresenter(
    private val view: CoinsSaleRewardedVideoContract.View,
    private val srcScreenName: String,
    private val userManager: UserManager,
    private val repository: EarnCoinsRepository = EarnCoinsRepositoryImpl(),
    private val localStorage: LocalStorage
) : CoinsSaleRewardedVideoContract.Presenter {

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * True from a click that had to start a load until that load finishes or fails, so onAdLoaded
     * knows to show the ad at once.
     */
    private var isAdShowPending = false
    /**
     * Counts consecutive load failures since the last successful load and sets the retry delay.
     */
    private var retryAttempt = 0

    /**
     * Stays false until the availability answer arrives, so an early click goes on to the ad.
     */
    private var isLimitExceeded = false
    /**
     * Set by a load or display failure and cleared by the next successful load. While set, clicks
     * report no video.
     */
    private var isRewardVideoError: Boolean = false

    override fun onWatchVideoAdItemClick() {

        // Checks run in order: no video allowed or an earlier ad failure, then the daily limit,
        // then the ad itself.
        if (!localStorage.canShowRewardedVideoOnCoinsSalePopup() || isRewardVideoError) {
            view.onNoVideoError()
            return
        }

        if (isLimitExceeded) {
            view.showDailyLimitReachedError()
            return
        }

        if (rewardedAd!!.isReady) {
            rewardedAd!!.showAd()
        } else {
            Logger.d("CoinSaleRewardLog", "load ad from onWatchVideoAdItemClick()")
            rewardedAd!!.loadAd()
            isAdShowPending = true
            view.showProgress()
        }
    }

    override fun tryInitRewardedVideo(activity: Activity) {
        // Paying for a pending sticky RewardedVideoShownEvent and removing it means the same event
        // is not rewarded again on a later init.
        if (checkAndRemoveRewardedVideoShownEvent()) {
            onRewardedVideoShown()
        }

        createRewardedAd(activity)
        repository.fetchVideoAdIsAvailable(repositoryCallback)
    }

    private fun createRewardedAd(activity: Activity) {
        rewardedAd = MaxRewardedAd.getInstance(AppConfiguration.instance().rewardedVideoAdUnit, activity)
        rewardedAd!!.setListener(CoinsRewardVideoListener())
    }

    private fun onRewardedVideoShown() {
        localStorage.markCoinsSaleRewardedVideoShown()

        repository.sendWatchedVideoReward(srcScreenName, repositoryCallback)
    }

    /**
     * Shared by the availability check and the reward request.
     */
    private val repositoryCallback = object : EarnCoinsRepository.Callback {
        override fun onEarnedCoins() {
            view.onCoinsRewarded()
            userManager.forceUpdateCurrentUser()
        }

        override fun onEarnCoinsError(error: APIError) {
            when (error.errorId) {
                "limit_exceeded" -> view.showDailyLimitReachedError()
                else -> view.showError(error.errorMessageResource)
            }
        }

        override fun onVideoAvailable(isAvailable: Boolean) {
            // A false isAvailable marks the daily limit as reached for later clicks.
            isLimitExceeded = !isAvailable
        }
    }

    private fun checkAndRemoveRewardedVideoShownEvent(): Boolean {
        val event = EventBus.getDefault().getStickyEvent(RewardedVideoShownEvent::class.java)
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event)
            return true
        }
        return false
    }

    private inner class CoinsRewardVideoListener : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Logger.d("CoinSaleRewardLog", "onAdLoaded, isAdShowPending: " + isAdShowPending)
            if (isAdShowPending) {
                view.hideProgress()
                Logger.d("CoinSaleRewardLog", "onAdLoaded, rewardedAd.isReady(): " + rewardedAd!!.isReady)
                if (rewardedAd != null && rewardedAd!!.isReady) {
                    Logger.d("CoinSaleRewardLog", "onAdLoaded, show ad!!")
                    rewardedAd!!.showAd()
                }
                isAdShowPending = false
            }
            Logger.d("CoinSaleRewardLog", "onAdLoaded, Reset retry attempt")
            // A good load resets the backoff and clears the error flag, so clicks stop reporting
            // no video.
            retryAttempt = 0
            isRewardVideoError = false
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            Logger.d("CoinSaleRewardLog", "onUserRewarded()")
            onRewardedVideoShown()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Logger.d("CoinSaleRewardLog", "onAdLoadFailed, error: $error")

            isRewardVideoError = true

            if (isAdShowPending) {
                view.hideProgress()
                view.onNoVideoError()
                isAdShowPending = false
            }

            // The delay doubles with each failure: attempt 1 waits 2 s, attempt 3 waits 8 s, and
            // attempt 6 or later waits 64 000 ms.
            retryAttempt++
            // Exponential backoff, capped at 2^6 seconds
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())
            Logger.d("CoinSaleRewardLog", "onAdLoadFailed, try to load ad in " + delayMillis + "ms")
            Handler().postDelayed({ rewardedAd!!.loadAd() }, delayMillis)
        }

        /**
         * A display failure reloads immediately, with no backoff and no change to retryAttempt.
         */
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Logger.d("CoinSaleRewardLog", "onAdDisplayFailed, error: $error")
            view.hideProgress()
            view.onNoVideoError()
            isAdShowPending = false

            isRewardVideoError = true

            Logger.d("CoinSaleRewardLog", "onAdDisplayFailed, load next ad")
            rewardedAd!!.loadAd()
        }

        override fun onAdClicked(ad: MaxAd) {}
        override fun onAdDisplayed(ad: MaxAd) {}
        override fun onAdHidden(ad: MaxAd) {}
        fun onRewardedVideoStarted(ad: MaxAd) {}
        fun onRewardedVideoCompleted(ad: MaxAd) {}
    }
}
