/*
 * Schedules or cancels one background job that later shows a local notification, and records in
 * LocalStorage whether such a job is started. The delay normally comes from AppConfiguration.
 * During the silence period, unless the caller sets ignoreSilence, the delay becomes the time left
 * until that period ends. The id of the last scheduled job is kept so that cancelJob can pass it
 * back to the job manager.
 */
package com.evverel.push.local

import android.content.Context

import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import com.evverel.push.PushNotificationManager
import com.evverel.push.PushNotificationType
import com.evverel.push.createNotificationsChannnel
import com.evverel.util.log.Logger

import java.util.UUID

class LocalNotificationManager(private val jobManager: AskJobManager,
                               private val localStorage: LocalStorage) {

    /**
     * Replaced on every successful schedule and null until the first one, so cancelJob only
     * targets the latest job started by this instance.
     */
    private var jobId: UUID? = null
    private val TAG: String = "LocalNotificationManager"

    private val appConfiguration: AppConfiguration = AppConfiguration.instance()

    fun tryToScheduleLocalNotification(context: Context, ignoreSilence: Boolean) {
        Logger.d(TAG, "Trying to schedule a job")

        // When the feature is disabled the method returns without cancelling, so an earlier job
        // and the stored started flag are left unchanged.
        if (!appConfiguration.isLocalNotificationEnabled()) {
            Logger.d(TAG, "Local notification is DISABLED. Nothing to schedule")
            return
        }

        createNotificationsChannnel(context, "evverel", "EvveRel")
        var nextLocalNotificationInterval = appConfiguration.getNextLocalNotificationInterval()

        // If job creation is requested without ignoring quiet hours  - need to calculating new local notification interval after expiration of the quiet period
        if (!ignoreSilence && appConfiguration.isLocalNotificationSilencePeriod()) {
            nextLocalNotificationInterval = appConfiguration.getIntervalTillSilencePeriodEnd()
        }

        Logger.d(TAG, "Next interval = $nextLocalNotificationInterval")

        // A delay of zero or less schedules nothing and goes through cancelJob, which sets the
        // started flag to false. For example, an interval of 0 leaves no job pending.
        if (nextLocalNotificationInterval > 0) {
            jobId = jobManager.scheduleLocalNotification(nextLocalNotificationInterval)
            localStorage.setLocalNotificationJobStarted(true)
            Logger.d(TAG, "Job scheduled")
        } else {
            cancelJob()
        }

    }

    /**
     * The stored flag is cleared before the job manager is asked to cancel, and jobId is passed
     * even when it is null because nothing has been scheduled yet.
     */
    fun cancelJob() {
        Logger.d(TAG, "Job canceled")
        localStorage.setLocalNotificationJobStarted(false)
        jobManager.cancelJob(jobId)
    }

    fun dismissLocalNotifications(context: Context) {
        PushNotificationManager.instance().dismissNotificationsForType(context, PushNotificationType.LOCAL)
    }
}
