/*
 * Sends the ad tracking events stored in LocalStorage and turns the server reply into a work
 * result. execute reads the stored event text and posts it through AdsTrackEventRequest when it is
 * not empty. TrackEventRequestCallback then reports back through the AskBaseAction result methods.
 * A persisted retry counter, shared across runs, limits how many failed sends are rescheduled
 * before the events are dropped.
 */
package com.evverel.job.advertisements

import android.text.TextUtils
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.base.AskBaseAction
import com.evverel.network.request.track.AdsTrackEventRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Tracks ads tracking events
 */
class AdTrackingAction : AskBaseAction(), KoinComponent {
  private val localStorage: LocalStorage by inject()

  public override fun execute() {
    trackAds()
  }

  private fun trackAds() {
    Logger.d(LOG_TAG, "AdTrackingAction: trackAds")
    val adTrackEvents = localStorage.getAdTrackEvents()
    if (!TextUtils.isEmpty(adTrackEvents)) {
      // The stored text is wrapped in square brackets before sending, so the request receives it
      // as one bracketed list.
      val events = "[$adTrackEvents]"
      Logger.d(LOG_TAG, "send events:  $events")
      AdsTrackEventRequest(events, TrackEventRequestCallback()).execute()
    } else {
      Logger.d(LOG_TAG, "no events to send")
      // With nothing stored, no request is made and the run counts as success, so it is not
      // retried.
      setResultOK()
    }
  }

  private fun clearTrackEvents() {
    localStorage.clearTrackEvents()
  }

  private inner class TrackEventRequestCallback : NetworkActionCallback<ResponseOk> {
    override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
      if (response.result != null) {
        // All events were sent
        Logger.d(LOG_TAG, "Events sent")
        clearTrackEvents()
        setResultOK()
      } else {
        // Events were not sent
        Logger.d(LOG_TAG, "Events sending error.")

        // Check if we should try again or to quit
        var eventRetriesCount: Int = localStorage.adEventsRetries
        eventRetriesCount += 1
        // Example: with a limit of 3 and a stored count of 3, the count becomes 4 and exceeds the
        // limit. The events are then cleared and reported as success instead of being retried.
        if (eventRetriesCount > AppConfiguration.instance().adsStatisticsMaxRetries) {
          // Cancel sending retries that are over limit
          clearTrackEvents()

          setResultOK()
          Logger.d(LOG_TAG, "No more retries. Exit.")
        } else {
          localStorage.setAdEventsRetries(eventRetriesCount)
          Logger.d(LOG_TAG, "Should retry")
          setResultErrorReschedule()
        }
      }
    }
  }

  companion object {
    const val LOG_TAG = "AdTrackingJob"
  }
}
