/*
 * Builds scheduled job instances for the Evernote android-job library by matching the tag string
 * exactly. Six tags are known, each mapping to a new instance of the job class with the same name,
 * so the tag used when scheduling must equal one of these strings.
 */
package com.evverel.job

import com.evverel.job.advertisement.AdTrackingEvernoteJob
import com.evverel.job.bi.BICardsTrackingEvernoteJob
import com.evverel.job.firebase.FirebaseRemoteConfigBITrackEvernoteJob
import com.evverel.job.gps.GpsTrackingEvernoteJob
import com.evverel.job.notification.LocalNotificationEvernoteJob
import com.evverel.job.rlt.ConfigUpdateEvernoteJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class AskJobCreator : JobCreator {
    override fun create(tag: String): Job? {
        // Returning null for an unknown tag tells the job manager that this creator cannot build
        // that job.
        return when (tag) {

            "BICardsTrackingEvernoteJob" -> BICardsTrackingEvernoteJob()
            "FirebaseRemoteConfigBITrackEvernoteJob" -> FirebaseRemoteConfigBITrackEvernoteJob()
            "ConfigUpdateEvernoteJob" -> ConfigUpdateEvernoteJob()
            "AdTrackingEvernoteJob" -> AdTrackingEvernoteJob()
            "LocalNotificationEvernoteJob" -> LocalNotificationEvernoteJob()
            "GpsTrackingEvernoteJob" -> GpsTrackingEvernoteJob()
            else -> null
        }
    }
}
