/*
 * Builds the answer-chat notification, whose title is a plural of the message count and whose tap
 * opens the chat above MainActivity in a built back stack. getPendingIntent stores its
 * PendingIntent in pendingIntentField, and getActions hands that same object to the view button.
 * So getPendingIntent must run before getActions, or the button carries null.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.answerchat.ui.AnswerChatActivity

import java.util.ArrayList

/**
 * Opens the answer chat when the notification is clicked.
 */
open class ChatMessageNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.CHAT_MESSAGE

    override fun getTitle(): String {
        // messages_count must be present and numeric. A missing key leaves count null and the !!
        // below throws; a non-number makes toInt throw. With 3, the quantity picks the plural form
        // and 3 fills its first argument.
        val count = data.getString("messages_count")?.toInt()
        val context = context

        return context.resources.getQuantityString(R.plurals.notifications_answer_chat_push_title, count!!, count, "💬")
    }

    override fun getMessage(): String {
        val chatMessage = data.getString("question")

        return context.getString(R.string.notifications_answer_chat_push_text, "\"$chatMessage\"")
    }

    protected var pendingIntentField: PendingIntent? = null
    override fun getPendingIntent(): PendingIntent {
        // Both id and user_id are required; either one missing throws before any intent is built.
        val chatId = data.getString("id")!!
        val chatOwner = data.getString("user_id")!!
        pendingIntentField = createPendingIntent(chatId, chatOwner)
        return pendingIntentField!!
    }

    protected open fun createPendingIntent(chatId: String, chatOwnerId: String): PendingIntent? {
        val updateIntent = AnswerChatActivity.createChatIntent(context, chatId, chatOwnerId, true)
        updateIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        makePushRemovableByAction(updateIntent)

        val mainIntent = Intent(context, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(mainIntent)
        stackBuilder.addNextIntent(updateIntent)

        // The request code is the current time in milliseconds truncated to Int. This usually
        // gives separate notifications distinct PendingIntents instead of having
        // FLAG_UPDATE_CURRENT overwrite another one's extras.
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val actions: MutableList<NotificationCompat.Action> = ArrayList()
        actions.add(NotificationCompat.Action(0, context.getString(R.string.notifications_actions_view_caps), pendingIntentField))

        return actions
    }

    override fun getBadge(): Int {
        return R.drawable.ic_answer_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

    companion object
}
