/*
 * Drives the rewarded-video part of the earn-coins screen. It loads an ad and asks the repository
 * whether the user still has video quota. The watch-ad row is shown only once both the quota
 * answer and the ad load have arrived, in either order. One repository callback handles the quota
 * answer, the reward result and errors, while the inner video listener reports playback progress
 * as statistic events. tryInitRewardedVideo must run before onWatchVideoAdItemClick, since
 * videoAdConfiguration is lateinit.
 */
package com.evverel.earn.coins

import com.evverel.advertisements.AdManager
import com.evverel.advertisements.rv.RewardedVideoAdapterConfiguration
import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.network.error.APIError
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.mopub.mobileads.MoPubErrorCode

class EarnCoinsPresenter(
    private val view: EarnCoinsContract.View,
    private val userManager: UserManager,
    private val adManager: AdManager,
    private val repository: EarnCoinsRepository = EarnCoinsRepositoryImpl(),
    private val localStorage: LocalStorage,
    private val configuration: AppConfiguration = AppConfiguration.instance()
) : EarnCoinsContract.Presenter {

    companion object {
        private const val START_RLT_STATISTIC_EVENT = "start"
        private const val STOP_RLT_STATISTIC_EVENT = "stop"
        private const val CANCEL_RLT_STATISTIC_EVENT = "cancel"
        private const val NO_VIDEO_RLT_STATISTIC_EVENT = "no_video"
        private const val ANALYTICS_LABEL = "Earn COINS Video"
    }

    /**
     * Set by onVideoAvailable; false until the repository answers.
     */
    private var hasVideoQuota = false
    /**
     * Assigned only inside tryInitRewardedVideo when its checks pass; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoAdConfiguration: RewardedVideoAdapterConfiguration

    override fun tryInitRewardedVideo(adSource: Array<String>) {
        if (isCappingTimeNotReached() && adManager.isMopubInitialized) {
            videoAdConfiguration = RewardedVideoAdapterConfiguration(
                CoinsRewardVideoListener(),
                adSource
            )
            if (!videoAdConfiguration.isLoaded) {
                videoAdConfiguration.loadAd()
            }
            repository.fetchVideoAdIsAvailable(repositoryCallback)
        }
    }

    override fun onWatchVideoAdItemClick() {
        // The timestamp is stored before the ad is shown, so the capping window starts at the tap
        // even if playback fails.
        localStorage.setCoinsRewardedVideoWatchedTimestamp()
        videoAdConfiguration.showAd()
    }

    private fun isCappingTimeNotReached(): Boolean {
        // The capping period is handed to LocalStorage, which decides from it whether another
        // video may be offered.
        val cappingTime: Long = configuration.getCoinsRewardVideoCappingTimeMillis()
        return localStorage.shouldShowCoinsRewardedVideo(cappingTime)
    }

    private fun tryShowWatchAdItem() {
        // Both conditions are needed: the quota comes from the repository and the load state from
        // the ad, and whichever arrives last shows the row.
        if (hasVideoQuota) {
            if (videoAdConfiguration.isLoaded) {
                view.showWatchAdItem()
            }
        }
    }

    private inner class CoinsRewardVideoListener :
        RewardedVideoAdapterConfiguration.RewardVideoListener {

        /**
         * Carries the result of onVideoCompleted into onVideoWatched, then is reset for the next
         * showing.
         */
        private var isVideoSuccessfulWatched = false

        override fun onVideoStarted() {
            sendRltStatisticEvent(START_RLT_STATISTIC_EVENT)
        }

        override fun onVideoCompleted(isVideoSuccessfulWatched: Boolean) {
            this.isVideoSuccessfulWatched = isVideoSuccessfulWatched
            if (isVideoSuccessfulWatched) {
                repository.sendWatchedVideoReward(ANALYTICS_LABEL, repositoryCallback)
                sendRltStatisticEvent(STOP_RLT_STATISTIC_EVENT)
            }
        }

        override fun onVideoWatched() {
            // An unsuccessful completion, or no completion call at all, is reported as a cancel
            // and the row is hidden.
            if (!isVideoSuccessfulWatched) {
                sendRltStatisticEvent(CANCEL_RLT_STATISTIC_EVENT)
                view.hideWatchAdItem()
            }
            isVideoSuccessfulWatched = false
        }

        override fun onVideoPlaybackError(errorCode: MoPubErrorCode) {
            view.showNoVideoError()
            view.hideWatchAdItem()
            sendRltStatisticEvent(NO_VIDEO_RLT_STATISTIC_EVENT)
        }

        override fun onVideoLoadedError(errorCode: MoPubErrorCode) {}

        override fun onVideoLoaded() {
            tryShowWatchAdItem()
        }

        private fun sendRltStatisticEvent(status: String) {
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.EARN_COINS_REWARDED_VIDEO_STATUS,
                status
            )
        }
    }

    private val repositoryCallback: EarnCoinsRepository.Callback = object : EarnCoinsRepository.Callback {

        override fun onLoadingError(error: APIError) {
            // The error id limit_exceeded gets its own message; any other error shows the message
            // resource from the APIError.
            if (error.getErrorId() == "limit_exceeded") {
                view.showDailyLimitReachedError()
            } else {
                view.showError(error.getErrorMessageResource())
            }
        }

        override fun onEarnedCoins() {
            view.showCoinsRewardedDialog()
            // The current user is force-updated after the reward dialog, so data changed by the
            // reward is reloaded.
            userManager.forceUpdateCurrentUser()
        }

        override fun onVideoAvailable(hasQuota: Boolean) {
            hasVideoQuota = hasQuota
            tryShowWatchAdItem()
        }
    }
}
