/*
 * Drives the earn-coins rewarded video flow: it asks the backend through the repository whether a
 * video is allowed, then creates and loads an AppLovin MAX rewarded ad and shows it when the user
 * taps the watch item. The repository callback and the ad listener are inner classes that share
 * the presenter's fields, so load, retry, pending-display and reward state live in one place.
 * tryInitRewardedVideo must run first, since it creates the callback that later reward calls
 * reuse, and destroy cancels queued retries and releases the ad.
 */
package com.evverel.features.earncoins

import android.app.Activity
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.evverel.advertisements.AdManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class EarnCoinsPresenter(
    private val view: EarnCoinsContract.View,
    private val userManager: UserManager,
    private val adManager: AdManager,
    private val repository: EarnCoinsRepository = EarnCoinsRepositoryImpl(),
    private val localStorage: LocalStorage,
    private val configuration: AppConfiguration = AppConfiguration.instance()
) : EarnCoinsContract.Presenter {

    companion object {
        private const val SRC_SCREEN_NAME = "Earn COINS Video"
        private const val STATS_EVENT_NO_VIDEO = "no_video"
        private const val STATS_EVENT_START = "start"
        private const val STATS_EVENT_STOP = "stop"
    }

    /**
     * Stays null until the backend reports a video is available, so every use of it depends on
     * that response.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Set in tryInitRewardedVideo and reused by onUserRewarded; an ad is only created from this
     * callback, so a reward cannot arrive before it is initialized.
     */
    private lateinit var earnCoinsRepoCallback : EarnCoinsRepoCallback
    private var hasVideoQuota = false
    /**
     * Counts consecutive failed loads to size the backoff delay; reset to zero on each successful
     * load.
     */
    private var retryAttempt = 0
    /**
     * Set when the user taps watch before the ad is loaded, so onAdLoaded shows the ad instead of
     * only showing the item.
     */
    private var adDisplayPending = false
    /**
     * Created on the first load failure and kept so destroy can drop retries that are still
     * queued.
     */
    private var retryHandler: Handler? = null

    override fun tryInitRewardedVideo(activity: Activity) {
        Logger.d("EarnCoinsRewardLog","tryInitRewardedVideo: isCappingTimeNotReached() = " + isCappingTimeNotReached() + ", isAdSDKInitialized = " + adManager.isAdSDKInitialized(activity))
        // Proceeds only when local storage allows a video under the configured capping time and
        // the ad SDK is initialized; otherwise no availability request is made and the watch item
        // never appears.
        if (isCappingTimeNotReached() && adManager.isAdSDKInitialized(activity)) {
            earnCoinsRepoCallback = EarnCoinsRepoCallback(activity)
            Logger.d("EarnCoinsRewardLog","fetchVideoAdIsAvailable started")
            repository.fetchVideoAdIsAvailable(earnCoinsRepoCallback)
        }
    }

    private fun createRewardedAd(activity: Activity) {
        // The listener is attached right away so results of the loadAd that follows in
        // onVideoAvailable reach this presenter.
        rewardedAd = MaxRewardedAd.getInstance(
            AppConfiguration.instance().rewardedVideoAdUnit,
            activity
        )
        rewardedAd!!.setListener(CoinsRewardVideoListener())
    }

    override fun onWatchVideoAdItemClick() {
        // With no ad created yet, the click does nothing.
        rewardedAd?.let { ad ->
            if (ad.isReady) {
                Logger.d("EarnCoinsRewardLog","Watch ad clicked, ad is ready: show ad")
                ad.showAd()
                // The stored watch time is what the capping check in isCappingTimeNotReached reads
                // on the next init.
                localStorage.setCoinsRewardedVideoWatchedTimestamp()
            } else {
                Logger.d("EarnCoinsRewardLog","Watch ad clicked, ad is NOW ready: show loading and set pending")
                adDisplayPending = true
                view.showLoading()
            }
        }
    }

    private fun isCappingTimeNotReached() = localStorage.shouldShowCoinsRewardedVideo(configuration.getCoinsRewardVideoCappingTimeMillis())

    override fun destroy() {
        Logger.d("EarnCoinsRewardLog","earn coins activity destroyed")
        // Passing null removes every queued retry, so none calls loadAd after the ad is destroyed.
        retryHandler?.removeCallbacksAndMessages(null)
        rewardedAd?.destroy()
    }

    private inner class CoinsRewardVideoListener : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Logger.d("EarnCoinsRewardLog","onAdLoaded, try to show watch ad item")
            view.hideLoading()
            retryAttempt = 0
            if (adDisplayPending) {
                rewardedAd!!.showAd()
                localStorage.setCoinsRewardedVideoWatchedTimestamp()
                adDisplayPending = false
            } else {
                view.showWatchAdItem()
            }
        }

        /**
         * Hides the item and schedules a reload after 2^retryAttempt seconds, with the exponent
         * capped at 6: the first failure waits 2000 ms, the third 8000 ms, and the sixth and every
         * later one 64000 ms until a load succeeds.
         */
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            view.hideWatchAdItem()

            // Exponential backoff, capped at 2^6 seconds
            retryAttempt++
            val delayMillis =
                TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())

            Logger.d("EarnCoinsRewardLog","onAdLoadFailed, try to load ad in ${delayMillis}ms")
            val handler = retryHandler ?: Handler().also { retryHandler = it }
            // A Handler built without arguments posts to the looper of the thread running this
            // callback.
            handler.postDelayed({ rewardedAd?.loadAd() }, delayMillis)
        }

        /**
         * A failed show is reported as no_video and a fresh ad is loaded; the pending flag is not
         * set, so that load only brings the item back.
         */
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            view.hideWatchAdItem()
            view.showNoVideoError()
            sendRltStatisticEvent(STATS_EVENT_NO_VIDEO)
            Logger.d("EarnCoinsRewardLog","onAdDisplayFailed, load next ad")
            rewardedAd!!.loadAd()
        }

        override fun onAdDisplayed(ad: MaxAd) {
        }

        override fun onAdHidden(ad: MaxAd) {
        }

        override fun onAdClicked(ad: MaxAd) {
        }

        fun onRewardedVideoStarted(ad: MaxAd) {
            Logger.d("EarnCoinsRewardLog","onRewardedVideoStarted")
            sendRltStatisticEvent(STATS_EVENT_START)
        }

        fun onRewardedVideoCompleted(ad: MaxAd) {
            Logger.d("EarnCoinsRewardLog","onRewardedVideoCompleted")
            sendRltStatisticEvent(STATS_EVENT_STOP)
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            Logger.d("EarnCoinsRewardLog","onUserRewarded: time to give user a reward!!")
            // The outcome of the credit request arrives at onEarnedCoins or onEarnCoinsError on
            // the shared callback.
            repository.sendWatchedVideoReward(SRC_SCREEN_NAME, earnCoinsRepoCallback)
        }


        private fun sendRltStatisticEvent(phase: String) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.EARN_COINS_REWARDED_VIDEO_STATUS, phase)
        }
    }

    private inner class EarnCoinsRepoCallback(private val activity: Activity) : EarnCoinsRepository.Callback {
        override fun onVideoAvailable(available: Boolean) {
            Logger.d("EarnCoinsRewardLog","MW says ad is available = $available")
            // Each availability response with quota creates the ad and starts a new load; without
            // quota the watch item stays out and no ad is loaded.
            hasVideoQuota = available
            if (!hasVideoQuota) return
            view.showWatchAdItem()
            createRewardedAd(activity)
            Logger.d("EarnCoinsRewardLog","load ad started")
            rewardedAd!!.loadAd()
        }

        override fun onEarnedCoins() {
            Logger.d("EarnCoinsRewardLog","MW onEarnedCoins")
            view.showCoinsRewardedDialog()
            userManager.forceUpdateCurrentUser()
        }

        override fun onEarnCoinsError(error: APIError) {
            Logger.d("EarnCoinsRewardLog","MW onLoadingError: ${error.errorId}")
            // limit_exceeded gets its own daily-limit message; any other id shows the message
            // resource carried by the error.
            when (error.errorId) {
                "limit_exceeded" -> view.showDailyLimitReachedError()
                else -> view.showError(error.errorMessageResource)
            }
        }
    }


}
