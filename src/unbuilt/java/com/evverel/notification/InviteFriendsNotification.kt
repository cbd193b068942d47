/*
 * Invite-friends notification with its own title, no image, no large icon and a single action
 * button. Both the tap and the action open MainActivity through an intent from resultIntent, which
 * asks for a user's profile when user_id is present. Only the action's intent is passed to
 * makePushRemovableByAction before it is wrapped.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

import java.util.ArrayList

class InviteFriendsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.INVITE_FRIENDS
    }

    override fun getMessage(): String {
        val id = data.getString("user_id")
        // The fixed suffix goes after the formatted text, separated by one space.
        return context.getString(R.string.notifications_invite_text, id) + " \uD83D\uDE09"
    }

    override fun getTitle(): String {
        return context.getString(R.string.notifications_invite_title)
    }

    /**
     * Builds a new Intent on each read, so the tap and the action never share one object.
     */
    private val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            val userId = data.getString("user_id")
            // Without a non-empty user_id, the profile extras are left out and MainActivity gets
            // only the stat id.
            if (!TextUtils.isEmpty(userId)) {
                resultIntent.putExtra("openUserProfileDetails", true)
                resultIntent.putExtra("userId", userId)
            }
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and hands it the new extras
            // through onNewIntent.
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val actions: MutableList<NotificationCompat.Action> = ArrayList()
        val inviteAction = resultIntent
        makePushRemovableByAction(inviteAction)
        actions.add(NotificationCompat.Action(R.drawable.empty_drawable,
                context.getString(R.string.misc_messages_quick_action_menu_ask_question_caps),
                createPendingIntent(inviteAction)))
        return actions
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getLargeIcon(): Bitmap? {
        return null
    }

}
