/*
 * Loads and shows MoPub rewarded videos for one ad unit. It forwards the SDK's callbacks to an
 * optional listener and reports loads, impressions and clicks to the ad tracker. The ad unit is
 * chosen once at construction from the source index kept in local storage, and the instance then
 * registers itself for rewarded video callbacks. Callers use loadAd, wait for onVideoLoaded, then
 * call showAd. Without a listener, a close is announced as a sticky RewardedVideoShownEvent on the
 * default EventBus.
 */
package com.evverel.advertisements.rv

import com.evverel.advertisements.tracking.AdTracker
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.RewardedVideoShownEvent
import com.evverel.core.stats.page.PageTracker
import com.evverel.storage.prefs.LocalStorage
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import org.greenrobot.eventbus.EventBus
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.inject

class RewardedVideoAdapterConfiguration(private val rewardVideoListener: RewardVideoListener?, adSources: Array<String?>) : MoPubRewardedVideoListener, KoinComponent {

    private enum class Partner(val uiName: String, val adUnitId: String) {
        MOPUB("MoPub", ""),
        UNITY("Unity", ""),
        PANGLE("Pangle", "")
    }

    /**
     * Resolved lazily from Koin on first use, which for localStorage is the init block, so Koin
     * must be started before construction.
     */
    private val adTracker: AdTracker by inject()
    private val localStorage: LocalStorage by inject()
    private var adsId: String? = null

    init {
        initAdsId(adSources)
        MoPubRewardedVideos.setRewardedVideoListener(this)
    }

    private fun initAdsId(adSources: Array<String?>) {
        val selectedSource = localStorage.selectedRewardedVideosSource
        for (partner in Partner.values()) {
            // Takes the source name at the stored index and compares it case-insensitively with
            // each partner's uiName; the first match wins, otherwise the configured rewarded video
            // unit is used.
            if (partner.uiName.equals(adSources[selectedSource], ignoreCase = true)) {
                adsId = partner.adUnitId
                return
            }
        }
        adsId = AppConfiguration.instance().rewardedVideoAdUnit
    }

    fun loadAd() {
        if (!adsId.isNullOrEmpty()) {
            MoPubRewardedVideos.loadRewardedVideo(adsId!!)
        }
    }

    fun showAd() {
        // Only asks the SDK to show once it reports a video ready for this unit.
        if (!adsId.isNullOrEmpty() && isLoaded) {
            MoPubRewardedVideos.showRewardedVideo(adsId!!)
        }
    }

    val isLoaded: Boolean
        get() = MoPubRewardedVideos.hasRewardedVideo(adsId!!)

    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
        adTracker.trackRewardedVideoLoad(adUnitId)
        rewardVideoListener?.onVideoLoaded()
    }

    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        rewardVideoListener?.onVideoLoadedError(errorCode)
    }

    override fun onRewardedVideoStarted(adUnitId: String) {
        adTracker.trackRewardedVideoImpression(adUnitId)
        PageTracker.getInstance().onPageAppeared("RewardedVideo")
        rewardVideoListener?.onVideoStarted()
    }

    override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
        rewardVideoListener?.onVideoPlaybackError(errorCode)
    }

    override fun onRewardedVideoClicked(adUnitId: String) {
        adTracker.trackRewardedVideoClicked(adUnitId)
    }

    override fun onRewardedVideoClosed(adUnitId: String) {
        // A sticky event stays on the bus, so a subscriber that registers after the close still
        // receives it.
        if (rewardVideoListener != null)
            rewardVideoListener.onVideoWatched()
        else
            EventBus.getDefault().postSticky(RewardedVideoShownEvent())
    }

    override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
        rewardVideoListener?.onVideoCompleted(reward.isSuccessful)
    }

    interface RewardVideoListener {
        fun onVideoLoaded()
        fun onVideoLoadedError(errorCode: MoPubErrorCode)
        fun onVideoStarted()
        fun onVideoPlaybackError(errorCode: MoPubErrorCode)
        fun onVideoWatched()
        fun onVideoCompleted(isSuccessful: Boolean)
    }
}
