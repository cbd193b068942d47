/*
 * Schedules, cancels and dismisses the reminder for an answer left unfinished. Scheduling is gated
 * by remote configuration, by a last-shown timestamp and by a running flag in local storage.
 * Cancelling clears that flag only when the job manager reports the job as running, and a later
 * reminder can be scheduled only once the flag is cleared.
 */
package com.evverel.features.answering.unfinished

import android.content.Context

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.AskJobManager
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.notification.utils.PushNotificationType
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils

class UnfinishedAnswersManager(
    val jobManager: AskJobManager,
    val localStorage: LocalStorage
) {
    fun tryToScheduleUnfinishedAnswerNotification(questionId: String) {
        val appConfiguration = AppConfiguration.instance()
        if (appConfiguration.isUnfinishedAnswersEnabled) {
            val showInterval = DateTimeUtils.minutesToMilliseconds(appConfiguration.unfinishedAnswersPeriodMinutes)
            val lastShownTime = localStorage.unfinishedAnswerNotificationLastShowTime

            // Both checks must pass. With a 60-minute period the interval is 3,600,000 ms, so
            // after a show at 10:00 nothing is scheduled before 11:00, nor while an earlier job is
            // still flagged as running.
            if (lastShownTime + showInterval < System.currentTimeMillis() && !localStorage.isUnfinishedAnswerJobRunning()) {
                jobManager.scheduleUnfinishedAnswerReminder(questionId, appConfiguration.unfinishedAnswersDelayMinutes)
                localStorage.setUnfinishedAnswerJobRunning(true)
            }
        }
    }

    fun cancelUnfinishedAnswersJobIfNeeded(questionId: String) {
        // Cancelling works per question through this tag, but the running flag in storage is
        // shared, so cancelling any one question's job clears it.
        val jobTag = "UnfinishedAnswerJob_$questionId"
        if (jobManager.isJobRunning(jobTag)) {
            jobManager.cancelAllJobsByTag(jobTag)
            localStorage.setUnfinishedAnswerJobRunning(false)
        }
    }

    fun dismissNotificationIfNeeded(context: Context, questionId: String) {
        try {
            // The dismiss call takes an Int id, so the string is parsed as a Long and then
            // narrowed. A non-numeric id throws NumberFormatException, which is caught below, and
            // nothing is dismissed.
            val questionIdInt = questionId.toLong().toInt()
            PushNotificationManager.instance().dismissNotificationsForTypeAndId(
                context,
                PushNotificationType.UNFINISHED_ANSWER,
                questionIdInt
            )
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
}
