/*
 * Narrows the chat notification to private chats. Title, avatar URL, badge and the View action
 * come from ChatMessageNotification, while type, message, placeholder and tap target are replaced.
 * getPendingIntent still stores its result in the inherited pendingIntentField, which the
 * inherited getActions reads.
 */
package com.evverel.notification.push.chat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.privatechat.ui.PrivateChatActivity
import com.evverel.notification.utils.PushNotificationType

class PrivateChatMessageNotification(context: Context, data: Bundle) : ChatMessageNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PRIVATE_CHAT_MESSAGE
    }

    override fun getMessage(): String {
        return context.getString(R.string.private_chat_inbox_label, "\uD83D\uDD12")
    }

    override fun getPendingIntent(): PendingIntent {
        val chatId = data.getString(CHAT_ID)!!
        // This calls the one-argument private overload, not the parent's two-argument
        // createPendingIntent. The !! below throws if it returns null.
        pendingIntentField = createPendingIntent(chatId)
        return pendingIntentField!!
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    /**
     * Uses the same MainActivity-under-chat back stack and time-based request code as the parent
     * version, but opens PrivateChatActivity.
     */
    private fun createPendingIntent(chatId: String): PendingIntent? {
        val detailsIntent = PrivateChatActivity.createChatIntent(context, chatId, "", "PCH_notification")
        detailsIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        makePushRemovableByAction(detailsIntent)

        val intent = Intent(context, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        stackBuilder.addNextIntent(detailsIntent)
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)
    }

    companion object {
        private const val CHAT_ID = "id"
    }
}
