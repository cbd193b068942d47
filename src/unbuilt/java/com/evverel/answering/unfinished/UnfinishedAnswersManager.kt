/*
 * Schedules, cancels and dismisses the reminder for a question left unanswered. A flag in
 * LocalStorage links the calls: scheduling sets it and is blocked while it is set, and cancelling
 * clears it.
 */
package com.evverel.answering.unfinished

import android.content.Context

import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import com.evverel.push.PushNotificationManager
import com.evverel.push.PushNotificationType
import com.evverel.util.datetime.DateTimeUtils

class UnfinishedAnswersManager(
    private val jobManager: AskJobManager,
    private val localStorage: LocalStorage
) {
    fun tryToScheduleUnfinishedAnswerNotification(questionId: String) {
        val appConfiguration = AppConfiguration.instance()
        if (appConfiguration.isUnfinishedAnswersEnabled) {
            val reminderPeriodMillisec =
                DateTimeUtils.minutesToMilliseconds(appConfiguration.unfinishedAnswersPeriodMinutes.toLong())
            val lastShowTime = localStorage.unfinishedAnswerNotificationLastShowTime
            // Schedules only when the period since the last shown reminder has strictly passed and
            // no job is flagged running; e.g. with a period of 3,600,000 ms and a last show time
            // of 1,000, it schedules only once the clock passes 3,601,000.
            if (lastShowTime + reminderPeriodMillisec < System.currentTimeMillis() && !localStorage.isUnfinishedAnswerJobRunning()) {
                jobManager.scheduleUnfinishedAnswerReminder(
                    questionId,
                    appConfiguration.unfinishedAnswersDelayMinutes.toLong()
                )
                localStorage.setUnfinishedAnswerJobRunning(true)
            }
        }
    }

    fun cancelUnfinishedAnswersJobIfNeeded(questionId: String) {
        val tag = "UnfinishedAnswerJob_" + questionId
        // The flag is cleared only when a job with this tag is found running.
        if (jobManager.isJobRunning(tag)) {
            jobManager.cancelAllJobsByTag(tag)
            localStorage.setUnfinishedAnswerJobRunning(false)
        }
    }

    fun dismissNotificationIfNeeded(context: Context, questionId: String) {
        try {
            // Non-numeric ids throw NumberFormatException, which is caught below, so nothing is
            // dismissed.
            val notificationId = questionId.toLong().toInt()
            PushNotificationManager.instance()
                .dismissNotificationsForTypeAndId(
                    context,
                    PushNotificationType.UNFINISHED_ANSWER,
                    notificationId
                )
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
}
