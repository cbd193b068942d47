/*
 * Local notification that reminds the user about an unfinished answer. When a draft exists, both
 * tapping the notification and its "continue" action open ComposeAnswerActivity, prefilled with
 * the draft's question id, text and type plus the tracking code. With no draft, both open the
 * inbox instead. getResultIntent builds a new Intent on each call, so the content intent and the
 * action intent are separate objects. Only the action's intent goes through
 * makePushRemovableByAction.
 */
package com.evverel.notification.local

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.features.answering.ComposeAnswerActivity
import com.evverel.model.data.AnswerDraft
import com.evverel.notification.utils.PushNotificationType

class UnfinishedAnswerNotification(
        context: Context,
        private val notificationTitle: String,
        private val notificationMessage: String,
        private val answerDraft: AnswerDraft?,
        private val trackingCode: String
    ) : LocalNotification(context, notificationMessage, trackingCode) {

    override fun getTitle(): String = this.notificationTitle

    override fun getTypeId(): PushNotificationType = PushNotificationType.UNFINISHED_ANSWER

    private fun getResultIntent(): Intent {
        val intent: Intent =
            if (answerDraft != null) {
                Intent(context, ComposeAnswerActivity::class.java)
                        .putExtra("questionId", answerDraft.questionId)
                        .putExtra("questionContent", answerDraft.questionText)
                        .putExtra("questionType", answerDraft.questionType)
                        .putExtra("unfinishedAnswerTrackingCode", trackingCode)
                        .putExtra("notificationType", "unfinished_answer")
            } else {
                // A null draft falls back to the inbox intent, with 0 as its second argument.
                BaseMainActivity.getInboxIntent(context, 0)
            }

        return intent.apply{
            // Assigning flags replaces any flags the chosen intent already carried rather than
            // adding to them.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(getResultIntent())
    }

    override fun getActions(): MutableList<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()
        val resultIntent = getResultIntent()
        // Only the action's intent is changed here; the tap intent from getPendingIntent is not.
        makePushRemovableByAction(resultIntent)
        val pendingIntent = createPendingIntent(resultIntent)

        // The list holds exactly one action, labelled with the misc_messages_continue string.
        actions.add(NotificationCompat.Action(R.drawable.empty_drawable, context.getString(R.string.misc_messages_continue), pendingIntent))
        return actions
    }

}
