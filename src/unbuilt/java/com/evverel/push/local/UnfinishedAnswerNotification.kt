/*
 * Shows a local notification about an unfinished answer, with its own title and type id. When a
 * draft is supplied, both the tap and the single "continue" action open ComposeAnswerActivity with
 * the draft's question id, text and type and the tracking code. Without a draft they open the
 * inbox on tab 0. The intent is rebuilt on each call, so the tap and the action each get their own
 * Intent instance.
 */
package com.evverel.push.local

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.answering.ComposeAnswerActivity
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.model.data.AnswerDraft
import com.evverel.push.PushNotificationType

class UnfinishedAnswerNotification(context: Context,
                                   private val notificationTitle: String,
                                   private val notificationMessage: String,
                                   private val answerDraft: AnswerDraft?,
                                   private val trackingCode: String) : LocalNotification(context, notificationMessage, trackingCode) {
    override fun getTitle(): String {
        return notificationTitle
    }

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.UNFINISHED_ANSWER
    }

    /**
     * A new Intent is built on every call, so changes made to the action's copy never reach the
     * tap intent.
     */
    private fun getResultIntent(): Intent {
        // answerDraft is a private val, so the null check here allows direct access to its fields
        // inside the apply block.
        val resultIntent: Intent = if (answerDraft != null) {
            Intent(context, ComposeAnswerActivity::class.java)
                    .apply {
                        putExtra("questionId", answerDraft.questionId)
                        putExtra("questionContent", answerDraft.questionText)
                        putExtra("questionType", answerDraft.questionType)
                        putExtra("unfinishedAnswerTrackingCode", trackingCode)
                        putExtra("notificationType", "unfinished_answer")
                    }
        } else {
            // 0 is the "all" inbox tab
            BaseMainActivity.getInboxIntent(context, 0)
        }

        // Clear all activities on the task and move the target activity to the top of it
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return resultIntent
    }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(getResultIntent())
    }

    override fun getActions(): MutableList<NotificationCompat.Action> {
        val actions = mutableListOf<NotificationCompat.Action>()

        val resultIntent = getResultIntent()
        // Only the action's intent is changed this way; the plain tap intent from getPendingIntent
        // is left as built.
        makePushRemovableByAction(resultIntent)
        // The action uses an empty drawable as its icon and the misc_messages_continue string as
        // its label, and opens the same destination as a tap.
        val action = NotificationCompat.Action(R.drawable.empty_drawable,
                context.getString(R.string.misc_messages_continue),
                createPendingIntent(resultIntent))
        actions.add(action)
        return actions
    }
}
