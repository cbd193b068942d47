/*
 * Runs the rewarded-video flow. tryInitRewardedVideo first settles any reward left pending as a
 * sticky RewardedVideoShownEvent. It then creates the ad configuration with its listener and asks
 * the repository whether a video is available. A click either shows an ad that is already loaded,
 * or starts a load and records a pending show, which the listener finishes or fails. A rewarded
 * view is recorded in local storage and sent to the repository. The shared repositoryCallback
 * updates the limit flag and turns the results into view calls.
 */
package com.evverel.earn.coins

import com.evverel.advertisements.rv.RewardedVideoAdapterConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.eventbus.events.RewardedVideoShownEvent
import com.evverel.network.error.APIError
import com.evverel.user.UserManager
import com.mopub.mobileads.MoPubErrorCode
import org.greenrobot.eventbus.EventBus

class CoinsSaleRewardedVideoPresenter(
    private val view: CoinsSaleRewardedVideoContract.View,
    private val srcScreenName: String,
    private val userManager: UserManager,
    private val repository: EarnCoinsRepository = EarnCoinsRepositoryImpl(),
    private val localStorage: LocalStorage
) {
    /**
     * Set in tryInitRewardedVideo; a click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoAdConfiguration: RewardedVideoAdapterConfiguration

    /**
     * Set by any load or playback error and never cleared, so every later click goes to
     * onNoVideoError.
     */
    private var isRewardVideoError: Boolean = false
    private var isAdShowPending: Boolean = false
    /**
     * Stays false until the repository answers, so clicks made before then are not blocked by the
     * limit.
     */
    private var isLimitExceeded: Boolean = false

    /**
     * Example: storage allows it, there is no error, the limit is false and no ad is loaded. The
     * click calls loadAd, sets the pending flag and shows progress. onVideoLoaded later hides
     * progress and shows the ad.
     */
    fun onWatchVideoAdItemClick() {
        if (localStorage.canShowRewardedVideoOnCoinsSalePopup() && !isRewardVideoError) {
            if (isLimitExceeded) {
                view.showDailyLimitReachedError()
            } else if (videoAdConfiguration.isLoaded) {
                videoAdConfiguration.showAd()
            } else {
                videoAdConfiguration.loadAd()
                isAdShowPending = true
                view.showProgress()
            }
        } else {
            view.onNoVideoError()
        }
    }

    /**
     * Returns true only if a sticky event existed. The event is removed so the same reward is
     * claimed only once.
     */
    private fun checkAndRemoveRewardedVideoShownEvent(): Boolean {
        val rewardedVideoShownEvent = EventBus.getDefault().getStickyEvent(RewardedVideoShownEvent::class.java) ?: return false
        EventBus.getDefault().removeStickyEvent(rewardedVideoShownEvent)
        return true
    }

    private fun onRewardedVideoShown() {
        localStorage.markCoinsSaleRewardedVideoShown()
        // The result arrives in repositoryCallback, either onEarnedCoins or onLoadingError.
        repository.sendWatchedVideoReward(srcScreenName, repositoryCallback)
    }

    private val repositoryCallback = object : EarnCoinsRepository.Callback {
        // If the repository answers false, the next click shows the daily-limit error instead of
        // an ad.
        override fun onVideoAvailable(isVideoAvailable: Boolean) {
            isLimitExceeded = !isVideoAvailable
        }

        override fun onEarnedCoins() {
            view.onCoinsRewarded()
            userManager.forceUpdateCurrentUser()
        }

        override fun onLoadingError(error: APIError) {
            // Only the "limit_exceeded" id gets the daily-limit message. Every other error shows
            // its own message resource.
            if (error.errorId == "limit_exceeded") {
                view.showDailyLimitReachedError()
            } else {
                view.showError(error.errorMessageResource)
            }
        }
    }

    private inner class CoinsRewardVideoListener : RewardedVideoAdapterConfiguration.RewardVideoListener {

        /**
         * The reward is claimed only when toBeRewarded is true.
         */
        override fun onVideoCompleted(toBeRewarded: Boolean) {
            if (toBeRewarded) {
                onRewardedVideoShown()
            }
        }

        override fun onVideoWatched() {}

        override fun onVideoStarted() {}

        /**
         * Hides progress, reports the failure, clears the pending show and blocks further
         * attempts.
         */
        override fun onVideoPlaybackError(errorCode: MoPubErrorCode) {
            view.hideProgress()
            view.onNoVideoError()
            isAdShowPending = false
            isRewardVideoError = true
        }

        /**
         * The error flag is set even when no click is waiting. In that case the view hears nothing
         * until the next click, which then goes to onNoVideoError.
         */
        override fun onVideoLoadedError(errorCode: MoPubErrorCode) {
            isRewardVideoError = true
            if (isAdShowPending) {
                view.hideProgress()
                view.onNoVideoError()
                isAdShowPending = false
            }
        }

        override fun onVideoLoaded() {
            // With no pending click this does nothing, and a later click checks isLoaded itself.
            if (isAdShowPending) {
                view.hideProgress()
                videoAdConfiguration.showAd()
                isAdShowPending = false
            }
        }
    }

    fun tryInitRewardedVideo(adSource: Array<String>) {
        // Handled before the ad configuration exists, so a reward left over from an earlier show
        // is claimed right away.
        if (checkAndRemoveRewardedVideoShownEvent()) {
            onRewardedVideoShown()
        }
        videoAdConfiguration = RewardedVideoAdapterConfiguration(CoinsRewardVideoListener(), adSource)
        repository.fetchVideoAdIsAvailable(repositoryCallback)
    }
}
