/*
 * Builds a chat-message push from a Bundle. The title uses a plural resource picked by the message
 * count, and the body quotes the question. Tapping opens the answer chat with MainActivity beneath
 * it on the back stack. getPendingIntent stores its result in pendingIntentField and getActions
 * reuses it. If getActions runs before getPendingIntent, the view action carries a null intent.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.answerchat.ui.AnswerChatActivity

open class ChatMessageNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    companion object {
        private const val CHAT_ID_KEY = "id"
        private const val CHAT_OWNER_ID_KEY = "user_id"
        private const val CHAT_QUESTION_KEY = "question"
        private const val CHAT_MESSAGE_COUNT_KEY = "messages_count"
        private const val CHAT_AVATAR_URL = "user_avatar"
    }

    // Kept so the "view" action can reuse the intent built in getPendingIntent()
    protected var pendingIntentField: PendingIntent? = null

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.CHAT_MESSAGE
    }

    override fun getTitle(): String {
        // The count arrives as a string. A missing key makes the !! below throw, and a non-numeric
        // value throws in toInt. The same number picks the plural form and also fills the first
        // format argument.
        val chatMessageCount = data.getString(CHAT_MESSAGE_COUNT_KEY)?.toInt()
        return context.resources.getQuantityString(
            R.plurals.notifications_answer_chat_push_title,
            chatMessageCount!!,
            chatMessageCount,
            "\uD83D\uDCAC",
        )
    }

    override fun getMessage(): String {
        val chatQuestion = data.getString(CHAT_QUESTION_KEY)
        // The question is wrapped in literal double quotes before formatting. A missing key
        // becomes the quoted text null.
        return context.getString(R.string.notifications_answer_chat_push_text, "\"$chatQuestion\"")
    }

    override fun getPendingIntent(): PendingIntent {
        // Both ids are required, so a missing key throws here before any intent is built.
        val chatId = data.getString(CHAT_ID_KEY)!!
        val chatOwnerId = data.getString(CHAT_OWNER_ID_KEY)!!
        pendingIntentField = createPendingIntent(chatId, chatOwnerId)
        return pendingIntentField!!
    }

    override fun getImageUrl(): String {
        return data.getString(CHAT_AVATAR_URL, "")
    }

    /**
     * Open so subclasses can build a different target. The result is nullable, and the !! in
     * getPendingIntent throws if it is null.
     */
    protected open fun createPendingIntent(chatId: String, chatOwnerId: String): PendingIntent? {
        val chatNotificationIntent = AnswerChatActivity.createChatIntent(
            context, chatId, chatOwnerId, true, "PushNotification",
        )
        // stat_id is copied under notificationType, defaulting to "unknown" when absent.
        chatNotificationIntent.putExtra(
            "notificationType",
            data.getString("stat_id", "unknown"),
        )
        makePushRemovableByAction(chatNotificationIntent)
        val parentMainActivityIntent = Intent(context, MainActivity::class.java)
        // Order matters here. MainActivity is added first so that Back from the chat returns to it
        // instead of leaving the task.
        val taskStackBuilder = TaskStackBuilder.create(context).apply {
            addNextIntent(parentMainActivityIntent)
            addNextIntent(chatNotificationIntent)
        }
        // The current time truncated to Int serves as the request code. Each build therefore gets
        // its own code, so its PendingIntent is not matched to an earlier one with different
        // extras.
        return taskStackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            pendingIntentFlags,
        )
    }

    /**
     * The single view action has no icon (0). It reuses the intent from getPendingIntent, so it
     * opens the same chat as a tap.
     */
    override fun getActions(): MutableList<NotificationCompat.Action>? {
        return mutableListOf(
            NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_caps),
                pendingIntentField,
            ),
        )
    }

    override fun getBadge(): Int {
        return R.drawable.ic_chat_notification_new
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.user_placeholder
    }
}
