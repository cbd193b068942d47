/*
 * Shows a reminder for one question's saved answer draft, using one of four text variants picked
 * at random. Execute picks the position once and uses it for the title, body and tracking code,
 * which sit at the same index in three string arrays. After showing the notification it records
 * the show time and sends a "send" status event. Both branches clear the running flag in
 * LocalStorage, so a disabled run releases it as well.
 */
package com.evverel.job.notification

import android.content.Context
import androidx.annotation.IntRange
import com.evverel.R
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.job.base.AskBaseAction
import com.evverel.model.data.AnswerDraft
import com.evverel.notification.local.UnfinishedAnswerNotification
import com.evverel.notification.utils.PushNotificationManager
import com.evverel.storage.prefs.LocalStorage
import kotlin.random.Random

class UnfinishedAnswerAction(
    private val applicationContext: Context,
    private val shouldShowUnfinishedAnswerNotification: Boolean,
    private val questionId: String,
    private val localStorage: LocalStorage
) : AskBaseAction() {

    override fun execute() {
        if (shouldShowUnfinishedAnswerNotification) {
            val notificationTextPosition = notificationTextPosition
            val unfinishedAnswerTitle: String = getTitle(notificationTextPosition)
            val unfinishedAnswerBody: String = getBody(notificationTextPosition)
            val notificationTrackingCode: String = getNotificationTrackingCode(notificationTextPosition)
            val answerDraft: AnswerDraft = localStorage.getAnswerDraft(questionId)

            val unfinishedAnswerNotification =
                UnfinishedAnswerNotification(applicationContext, unfinishedAnswerTitle, unfinishedAnswerBody, answerDraft,
                    notificationTrackingCode)
            try {
                // The question id becomes the notification id. For example, "12345" gives 12345.
                // toInt keeps only the low 32 bits, so "4294967297" gives 1. A non-numeric id is
                // caught and the notification keeps its default id.
                unfinishedAnswerNotification.notificationId = questionId.toLong().toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            PushNotificationManager.instance().showNotification(unfinishedAnswerNotification)
            // The show time is stored only when a notification was actually shown.
            localStorage.setUnfinishedAnswerNotificationLastShowTime()
            StatisticsManager.instance().addInstantEvent(StatisticEventType.UNFINISHED_ANSWER_NOTIFICATION_STATUS,
                notificationTrackingCode, "send")
            setResultOK()
        } else {
            // A disabled flag ends the run without rescheduling.
            setResultErrorNoReschedule()
        }
        // This runs after either branch, so the running flag never stays set once execute returns.
        localStorage.setUnfinishedAnswerJobRunning(false)
    }

    /**
     * Random.nextInt(0, 4) returns 0 to 3, matching the IntRange annotations below. Each read
     * gives a new value, which is why execute reads it only once.
     */
    private val notificationTextPosition: Int
        get() = Random.nextInt(0, 4)

    private fun getTitle(@IntRange(from = 0, to = 3) position: Int): String {
        val smile1 = "\uD83D\uDE33"
        val smile2 = "\uD83D\uDE36"
        val smile3 = "\uD83D\uDE09"
        val smile4 = "\uD83D\uDC40"
        val stringsArray = applicationContext.resources.getStringArray(R.array.unfinishedAnswerNotificationTitles)

        return when (position) {
            0 -> String.format(stringsArray[0], smile1)
            1 -> String.format(stringsArray[1], smile2)
            2 -> String.format(stringsArray[2], smile3)
            3 -> String.format(stringsArray[3], smile4)
            else -> ""
        }
    }

    /**
     * Position 1 uses smile3, not smile2, and position 2 uses smile2. A position outside 0 to 3
     * returns an empty body.
     */
    private fun getBody(@IntRange(from = 0, to = 3) position: Int): String {
        val smile1 = "\uD83D\uDE09"
        val smile2 = "\u2639\uFE0F"
        val smile3 = "\uD83D\uDE09"
        val stringsArray = applicationContext.resources.getStringArray(R.array.unfinishedAnswerNotificationBodies)

        return when (position) {
            0 -> String.format(stringsArray[0], smile1)
            1 -> String.format(stringsArray[1], smile3)
            2 -> String.format(stringsArray[2], smile2)
            3 -> String.format(stringsArray[3], smile3)
            else -> ""
        }
    }

    /**
     * Indexes the array directly with no bounds check, so it relies on the position staying
     * between 0 and 3 and on the array having at least four entries.
     */
    private fun getNotificationTrackingCode(@IntRange(from = 0, to = 3) position: Int): String {
        val stringsArray = applicationContext.resources.getStringArray(R.array.unfinishedAnswerNotificationTrackingCodes)
        return stringsArray[position]
    }

    companion object {
        const val TAG = "UnfinishedAnswer"
    }
}
