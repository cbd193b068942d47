/*
 * Builds the notification for new messages in an answer chat from the push payload Bundle, reading
 * count, question text, question id, chat owner id and avatar under the companion keys.
 * getPendingIntent builds the tap intent and stores it in pendingIntentField, and getActions
 * reuses that stored value for its View button, so getPendingIntent must run before getActions for
 * the button to open the chat. The class is open so a subclass can replace type, message and
 * target while keeping title, avatar, badge and actions.
 */
package com.evverel.notification.push.chat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.answerchat.ui.AnswerChatActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class ChatMessageNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    /**
     * Written only by getPendingIntent and read by getActions, which is the only link between the
     * tap target and the View button.
     */
    protected var pendingIntentField: PendingIntent? = null

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.CHAT_MESSAGE
    }

    override fun getTitle(): String {
        // The count arrives as a string: a missing key throws on the !! below, and a non-numeric
        // value throws NumberFormatException from toInt.
        val numberOfNewMessages = data.getString(MESSAGES_COUNT)?.toInt()
        val emoji = "\uD83D\uDCAC"
        // The count both selects the plural form and fills the first format slot, so a count of 3
        // gives the form for 3 with 3 and the emoji filled in.
        return context.resources
            .getQuantityString(
                R.plurals.notifications_answer_chat_push_title,
                numberOfNewMessages!!,
                numberOfNewMessages,
                emoji
            )
    }

    override fun getMessage(): String {
        val titleMaybe = data.getString(ROOT_QUESTION_TEXT)
        val titleWrappedWithQuoteCharacter = "\"$titleMaybe\""
        return context.getString(R.string.notifications_answer_chat_push_text, titleWrappedWithQuoteCharacter)
    }

    override fun getPendingIntent(): PendingIntent {
        val parentQuestionId = data.getString(ROOT_QUESTION_ID)!!
        val parentQuestionOwnerId = data.getString(CHAT_OWNER_ID)!!
        pendingIntentField = createPendingIntent(parentQuestionId, parentQuestionOwnerId)
        return pendingIntentField!!
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

    /**
     * The back stack puts MainActivity under the chat screen, so Back from the chat lands on
     * MainActivity. The request code is the current time truncated to Int, so calls made at
     * different milliseconds get different codes.
     */
    protected open fun createPendingIntent(chatId: String, chatOwnerId: String): PendingIntent? {
        val detailsIntent = AnswerChatActivity.createChatIntent(context, chatId, chatOwnerId, true, "PushNotification")
        detailsIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        makePushRemovableByAction(detailsIntent)

        val intent = Intent(context, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        stackBuilder.addNextIntent(detailsIntent)
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)
    }

    override fun getImageUrl(): String? {
        return data.getString(CHAT_OWNER_AVATAR, "")
    }

    override fun getActions(): MutableList<NotificationCompat.Action?> {
        val actions = mutableListOf<NotificationCompat.Action?>()
        actions.add(
            NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_caps),
                pendingIntentField
            )
        )
        return actions
    }

    companion object {
        private const val CHAT_OWNER_ID = "user_id"
        private const val CHAT_OWNER_AVATAR = "user_avatar"
        private const val MESSAGES_COUNT = "messages_count"
        private const val ROOT_QUESTION_TEXT = "question"
        private const val ROOT_QUESTION_ID = "id"
    }

    override fun getBadge(): Int {
        return R.drawable.ic_answer_notification
    }
}
