/*
 * Schedules the next local notification as a job on AskJobManager, with its timing taken from the
 * AppConfiguration singleton. The flow in tryToScheduleLocalNotification is: return early if the
 * feature is disabled, create the channel, pick an interval, then either schedule or cancel. jobId
 * holds only the id returned by this instance's last schedule call, and is null before any. The
 * localStorage job-started flag is set to true on scheduling and false on cancelling.
 */
package com.evverel.notification.local

import android.content.Context
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.AskJobManager
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.notification.utils.PushNotificationType
import com.evverel.notification.utils.createNotificationsChannnel
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import java.util.UUID

class LocalNotificationManager constructor(
    private val jobManager: AskJobManager,
    private val localStorage: LocalStorage
) {
    private var jobId: UUID? = null
    private val TAG = "LocalNotificationManager"
    private val appConfiguration = AppConfiguration.instance()

    fun tryToScheduleLocalNotification(context: Context, ignoreSilencePeriod: Boolean) {
        Logger.d(TAG, "Trying to schedule a job")
        if (!appConfiguration.isLocalNotificationEnabled) {
            Logger.d(TAG, "Local notification is DISABLED. Nothing to schedule")
            return
        }
        // Creates the channel on every attempt before scheduling anything.
        createNotificationsChannnel(
            context,
            "evverel",
            "EvveRel"
        )
        // With nextLocalNotificationInterval 3600 and an active silence period whose
        // intervalTillSilencePeriodEnd is 7200, the job uses 7200 unless ignoreSilencePeriod is
        // true.
        var nextInterval = appConfiguration.nextLocalNotificationInterval
        if (!ignoreSilencePeriod && appConfiguration.isLocalNotificationSilencePeriod) {
            nextInterval = appConfiguration.intervalTillSilencePeriodEnd
        }
        Logger.d(TAG, "Next interval = $nextInterval")
        // A zero or negative interval schedules nothing and cancels instead.
        if (nextInterval > 0) {
            // Each new schedule overwrites jobId, so only the latest job stays cancellable through
            // cancelJob.
            jobId = jobManager.scheduleLocalNotification(nextInterval)
            localStorage.setLocalNotificationJobStarted(true)
            Logger.d(TAG, "Job scheduled")
        } else {
            cancelJob()
        }
    }

    fun cancelJob() {
        Logger.d(TAG, "Job canceled")
        localStorage.setLocalNotificationJobStarted(false)
        jobManager.cancelJob(jobId)
    }

    /**
     * Removes shown notifications of type LOCAL through the shared PushNotificationManager.
     */
    fun dismissLocalNotifications(context: Context) {
        PushNotificationManager.instance().dismissNotificationsForType(context, PushNotificationType.LOCAL)
    }

}
