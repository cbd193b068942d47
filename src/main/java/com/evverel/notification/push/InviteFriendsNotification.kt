/*
 * Builds the invite-friends push. The message formats a string resource with the bundle's user_id
 * value, and tapping either the notification or its single action opens MainActivity. When user_id
 * is non-empty the intent also carries the extras that ask MainActivity to open that user's
 * profile. No large icon or image is supplied.
 */
package com.evverel.notification.push

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class InviteFriendsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() =
        PushNotificationType.INVITE_FRIENDS

    override fun getMessage(): String {
        // The value read under "user_id" is passed as the format argument; it is null if the key
        // is absent.
        val userNickname = data.getString("user_id")
        return context.getString(
            R.string.notifications_invite_text,
            userNickname
        ) + " \uD83D\uDE09"
    }

    override fun getTitle() =
        context.getString(R.string.notifications_invite_title)

    private val resultIntent: Intent
        get() {
            val mainIntent = Intent(context, MainActivity::class.java)
            val userId = data.getString("user_id")
            // TextUtils.isEmpty is true for both null and "", so a missing or blank user_id leaves
            // out both profile extras and only the stat id is sent.
            if (!TextUtils.isEmpty(userId)) {
                mainIntent.putExtra("openUserProfileDetails", true)
                mainIntent.putExtra("userId", userId)
            }
            mainIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return mainIntent
        }

    override fun getPendingIntent() =
        createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions: MutableList<NotificationCompat.Action> =
            ArrayList()
        // A fresh intent from the getter, so the change made by makePushRemovableByAction affects
        // the action only, not the content tap.
        val intent = resultIntent
        makePushRemovableByAction(intent)
        actions.add(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(R.string.misc_messages_quick_action_menu_ask_question_caps),
                createPendingIntent(intent)
            )
        )
        return actions
    }

    override fun getLargeIcon(): Bitmap? {
        return null
    }

    @DrawableRes
    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    @DrawableRes
    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    override fun getImageUrl(): String {
        return ""
    }
}
