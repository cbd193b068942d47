/*
 * Sends stored card-tracking data to the server, either deferred through the job manager or at
 * once by a request. Nothing happens when view-card tracking is disabled in the configuration or
 * storage holds no data.
 */
package com.evverel.core.stats.bi.trackers

import android.text.TextUtils
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.CardsTracker
import com.evverel.job.AskJobManager
import com.evverel.network.request.track.TrackCardsPositionsRequest
import com.evverel.storage.prefs.LocalStorage

/**
 * Loads cards tracking data to server using Job Scheduler framework
 */
class BICardsJobSchedulerTracker internal constructor(
        private val jobManager: AskJobManager,
        private val localStorage: LocalStorage
): CardsTracker.BICardsTracker {

    override fun trackCards(sendNow: Boolean) {
        if (AppConfiguration.instance().isViewCardsTrackingEnabled) {
            val data = localStorage.getTrackCards()
            // Null or empty stored data returns early, so no job is scheduled and no request is
            // made.
            if (TextUtils.isEmpty(data)) {
                return
            }

            // With sendNow false, the data read here is only checked and is not sent.
            if (!sendNow) {
                jobManager.scheduleBICardsTracking()
            } else {
                val trackCardsPositionsRequest = TrackCardsPositionsRequest(data)
                trackCardsPositionsRequest.execute()
            }
        }
    }

    companion object {
        const val EXTRA_PAGE_VIEW_TRACK = "page_view_track"
    }
}
