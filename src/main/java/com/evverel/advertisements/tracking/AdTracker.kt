/*
 * Records banner, answer MREC and rewarded video ad events for the statistics endpoint. Each
 * public track call builds an AdTrackEvent for trackAdEventInternal, which appends it to
 * LocalStorage and then either sends the stored pack or schedules AdTrackingJob through
 * AskJobManager. AppConfiguration is read on every event, so reporting, attempt, pack and interval
 * settings apply without recreating the tracker.
 */
package com.evverel.advertisements.tracking

import com.applovin.mediation.MaxAd
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.AskJobManager
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import com.google.gson.annotations.SerializedName

class AdTracker(
    private val jobManager: AskJobManager,
    private val crashlytics: CrashlyticsHelper,
    private val localStorage: LocalStorage
) {

    /**
     * A load is tracked as an attempt event, which may be dropped when attempt tracking is off;
     * the other banner and MREC calls differ only in type and event constants.
     */
    fun trackBannerLoad(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_BANNER, AD_EVENT_ATTEMPT, info, null)
    }

    fun trackBannerImpression(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_BANNER, AD_EVENT_IMPRESSION, info, null)
    }

    fun trackBannerEmpty(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_BANNER, AD_EVENT_EMPTY, info, null)
    }

    fun trackBannerClick(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_BANNER, AD_EVENT_CLICK, info, null)
    }

    fun trackMrecAnswerLoad(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_MREC_ANSWER, AD_EVENT_ATTEMPT, info, null)
    }

    fun trackMrecAnswerImpression(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_MREC_ANSWER, AD_EVENT_IMPRESSION, info, null)
    }

    fun trackMrecAnswerEmpty(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_MREC_ANSWER, AD_EVENT_EMPTY, info, null)
    }

    fun trackMrecAnswerClick(info: AdTrackInfo?) {
        trackAdEvent(AD_TYPE_MREC_ANSWER, AD_EVENT_CLICK, info, null)
    }

    /**
     * Rewarded video calls take just the ad unit id and send a null creative id.
     */
    fun trackRewardedVideoLoad(adUnitId: String) {
        trackRewardedVideoEvent(AD_EVENT_ATTEMPT, adUnitId)
    }

    fun trackRewardedVideoImpression(adUnitId: String) {
        trackRewardedVideoEvent(AD_EVENT_IMPRESSION, adUnitId)
    }

    fun trackRewardedVideoClicked(adUnitId: String) {
        trackRewardedVideoEvent(AD_EVENT_CLICK, adUnitId)
    }

    /**
     * Two gates come first: the global reporting switch, then a null info, which is logged as an
     * error and dropped. The integer argument goes into the event unchanged, and every caller here
     * passes null.
     */
    private fun trackAdEvent(adType: String, eventType: String, info: AdTrackInfo?, integer: Int?) {
        if (!shouldReportStatistics()) {
            return
        }
        if (info == null) {
            Logger.e(TAG, "Ad response is not provided")
            return
        }
        val adUnit = info.adUnit
        val networkName = info.networkName
        val creativeId = info.creativeId
        val trackEvent = AdsTrackEventRequest.AdTrackEvent(
            adType, networkName, adUnit, creativeId, eventType, integer, OS
        )
        trackAdEventInternal(trackEvent)
    }

    private fun trackRewardedVideoEvent(eventType: String, adUnitId: String) {
        if (!shouldReportStatistics()) {
            return
        }
        val trackEvent = AdsTrackEventRequest.AdTrackEvent(
            AD_TYPE_REWARDED_VIDEO, eventType, adUnitId, null, eventType, null, OS
        )
        trackAdEventInternal(trackEvent)
    }

    /**
     * Attempt events are matched ignoring case and skipped when attempts are not tracked. The
     * count returned by addAdTrackEvent drives pack mode: with packSize 5, events one to four are
     * only stored, and the fifth makes size 5 and sends all five. A packSize of 0 or less sends on
     * every event.
     */
    private fun trackAdEventInternal(event: AdsTrackEventRequest.AdTrackEvent) {
        if (event.eventType.equals(AD_EVENT_ATTEMPT, ignoreCase = true)) {
            if (!AppConfiguration.instance().shouldTrackAdAttempts()) {
                Logger.d(TAG, "Ad event not tracked ${event.eventType}")
                return
            }
        }
        val size = localStorage.addAdTrackEvent(event)
        val packConfig = AppConfiguration.instance().adsStatisticPackConfig
        Logger.d("AdTrackingJob", "Pack sending enabled: " + packConfig.isPackSendEnabled)
        Logger.d(
            "AdTrackingJob", "Pack size in config: " + packConfig.packSize +
                ", actual pack size: " + size
        )
        if (packConfig.isPackSendEnabled) {
            // Events are sent in one request once the configured pack size is reached
            if (size >= packConfig.packSize) {
                val eventsArray = eventsArrayToSend()
                Logger.d("AdTrackingJob", "Sending ad events: $eventsArray")
                AdsTrackEventRequest(eventsArray, TrackEventRequestCallback()).execute()
                // Storage is cleared right after execute, without waiting for the callback, so the
                // next pack counts from zero.
                clearTrackEvents()
            }
        } else {
            // In job mode the event stays stored, and a job is scheduled only when none named
            // AdTrackingJob is running.
            val isJobRunning = jobManager.isJobRunning("AdTrackingJob")
            if (!isJobRunning) {
                scheduleTrack()
            } else {
                Logger.d("AdTrackingJob", "Job scheduled. Nothing to do")
            }
        }
    }

    private fun scheduleTrack() {
        // The interval is configured in minutes and the delay is in seconds, so 15 becomes 900.
        val delaySeconds = AppConfiguration.instance().adsStatisticsReportIntervalMinutes * 60
        jobManager.scheduleAdTracking(delaySeconds)
        Logger.d("AdTrackingJob", "job scheduled")
    }

    /**
     * Wraps the text from getAdTrackEvents in square brackets to form the array sent as the
     * request body.
     */
    private fun eventsArrayToSend(): String {
        val events = localStorage.getAdTrackEvents()
        return "[$events]"
    }

    fun clearTrackEvents() {
        localStorage.clearTrackEvents()
    }

    private fun shouldReportStatistics(): Boolean {
        return AppConfiguration.instance().shouldReportAdsStatistics()
    }

    /**
     * Copies the four tracking fields from an AppLovin MAX ad for the banner and MREC track
     * methods.
     */
    fun createAdTrackingInfo(ad: MaxAd): AdTrackInfo {
        val adUnit = ad.adUnitId
        val networkName = ad.networkName
        val placement = ad.networkPlacement
        val creativeId = ad.creativeId
        return AdTrackInfo(adUnit, networkName, placement, creativeId)
    }

    /**
     * Gson fills these fields from enable_packs and pack_size; packSize is the stored event count
     * that triggers a send.
     */
    class AdsPackTrackConfig(
        @field:SerializedName("enable_packs")
        val isPackSendEnabled: Boolean,
        @field:SerializedName("pack_size")
        val packSize: Int
    )

    /**
     * Every response is logged as sent; an error is only reported to Crashlytics with its errorId.
     */
    private inner class TrackEventRequestCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            Logger.d("AdTrackingJob", "ad events sent")
            if (response.error != null) {
                crashlytics.logException(
                    IllegalStateException(
                        "Error on sending ads statistics: "
                                + response.error.errorId
                    )
                )
            }
        }
    }

    companion object {

        /**
         * These values are sent in each AdTrackEvent, and AD_EVENT_ATTEMPT also selects the events
         * checked by the attempt filter.
         */
        private val TAG = AdTracker::class.java.simpleName

        private val OS = "Android"

        private val AD_TYPE_BANNER = "banner"

        private val AD_TYPE_MREC_ANSWER = "mrec_answer"

        private val AD_TYPE_REWARDED_VIDEO = "rewarded_video"

        private val AD_EVENT_ATTEMPT = "attempt"

        private val AD_EVENT_IMPRESSION = "impression"

        private val AD_EVENT_EMPTY = "empty"

        private val AD_EVENT_CLICK = "click"
    }
}
