/*
 * Shows a private chat message with a fixed inbox label that contains a lock emoji, and leaves the
 * image placeholder empty. getPendingIntent reads the chat id from the bundle and builds a back
 * stack with MainActivity below PrivateChatActivity. It then stores the result in
 * pendingIntentField, state shared with ChatMessageNotification, before returning it.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.features.privatechat.ui.PrivateChatActivity

class PrivateChatMessageNotification(context: Context, data: Bundle) : ChatMessageNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PRIVATE_CHAT_MESSAGE
    }

    override fun getMessage(): String {
        return context.getString(
            R.string.private_chat_inbox_label,
            "🔒",
        )
    }

    public override fun getPendingIntent(): PendingIntent {
        // The id key is required: if it is missing, this !! throws, and a null PendingIntent
        // throws at the !! on the return.
        val chatId = data.getString("id")!!
        pendingIntentField = createPendingIntent(chatId)
        return pendingIntentField!!
    }

    private fun createPendingIntent(chatId: String): PendingIntent? {
        val intent = PrivateChatActivity.createChatIntent(context, chatId, "", TRACKING_SOURCE)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // The chat intent goes through makePushRemovableByAction before it is wrapped, so whatever
        // that adds becomes part of the PendingIntent.
        makePushRemovableByAction(intent)

        val mainIntent = Intent(context, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(context)
        // Adding MainActivity first places it under the chat screen, so Back from the chat returns
        // to the main screen.
        stackBuilder.addNextIntent(mainIntent)
        stackBuilder.addNextIntent(intent)
        return stackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            pendingIntentFlags
        )
    }

    @DrawableRes
    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    companion object {
        /**
         * Source label passed to createChatIntent for every chat opened from this notification.
         */
        internal const val TRACKING_SOURCE = "PCH_notification"
    }
}
