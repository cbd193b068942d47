/*
 * Reads the stored ad tracking events, sends them in one request and reports the job result
 * through setResultOK or setResultErrorReschedule. The events are cleared on success, or once the
 * failure count passes the limit from AppConfiguration. On other failures the count kept in
 * LocalStorage goes up and the job is rescheduled.
 */
package com.evverel.job.advertisement

import android.text.TextUtils
import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Sends stored Ad Tracking events to the server.
 * Retries logic applied
 */
class AdTrackingAction : AskBaseAction(), KoinComponent {

    private val localStorage by inject<LocalStorage>()

    companion object {
        private const val LOG_TAG = "AdTrackingJob"
    }

    override fun execute() {
        trackAds()
    }

    private fun trackAds() {
        Logger.d(LOG_TAG, "AdTrackingAction: trackAds")
        val pageViewEvents = localStorage.adTrackEvents

        // A null or empty event string means there is nothing to send, so the action ends OK
        // without any request.
        if (!TextUtils.isEmpty(pageViewEvents)) {
            // Brackets turn the stored text into a JSON array; for example, stored {a},{b} becomes
            // [{a},{b}].
            val pageViewEventsJsonArray = "[$pageViewEvents]"
            Logger.d(LOG_TAG, "send events:  $pageViewEventsJsonArray")
            AdsTrackEventRequest(pageViewEventsJsonArray, TrackEventRequestCallback()).execute()
        } else {
            Logger.d(LOG_TAG, "no events to send")
            setResultOK()
        }
    }

    private inner class TrackEventRequestCallback : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            // Only a non-null result counts as success. Any other response counts as a failed
            // attempt, whatever its error.
            if (response.result != null) {
                Logger.d(LOG_TAG, "Events sent")
                clearTrackEvents()
                setResultOK()
            } else {
                Logger.d(LOG_TAG, "Events sending error.")
                // Example with a maximum of 3: failures one to three store counts 1 to 3 and
                // reschedule. The fourth failure gives 4 > 3, so the events are dropped and the
                // action ends OK.
                val retries = localStorage.adEventsRetries + 1

                if (retries > AppConfiguration.instance().adsStatisticsMaxRetries) {
                    clearTrackEvents()
                    setResultOK()
                    Logger.d(LOG_TAG, "No more retries. Exit.")
                } else {
                    localStorage.adEventsRetries = retries
                    Logger.d(LOG_TAG, "Should retry")
                    setResultErrorReschedule()
                }
            }
        }
    }

    private fun clearTrackEvents() {
        localStorage.clearTrackEvents()
    }
}
