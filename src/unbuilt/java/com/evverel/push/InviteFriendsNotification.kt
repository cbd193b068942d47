/*
 * Invite push that opens the main screen and, when the bundle carries a user id, asks it to show
 * that user's profile details. The tapped body and the single action button each wrap their own
 * freshly built intent, and only the action's intent goes through makePushRemovableByAction first.
 * No image, large icon or placeholder is shown.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

public class InviteFriendsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.INVITE_FRIENDS

    override val message: String
        get() {
            // The user id, not a name, is the argument of the invite text, and a space and a fixed
            // character pair are appended after it.
            var message = data.getString("user_id")
            message = context.getString(R.string.notifications_invite_text, message)
            return "$message \uD83D\uDE09"
        }

    override val title: String
        get() = context.getString(R.string.notifications_invite_title)

    private val resultIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            val userId = data.getString("user_id")
            // An empty or missing id leaves only the stat extra, so the main screen opens without
            // a profile target.
            if (!TextUtils.isEmpty(userId)) {
                intent.putExtra("openUserProfileDetails", true)
                intent.putExtra("userId", userId)
            }
            intent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new
            // one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)

    override val actions: List<NotificationCompat.Action>
        get() {
            val actions = ArrayList<NotificationCompat.Action>()
            val resultIntent = resultIntent
            makePushRemovableByAction(resultIntent)
            actions.add(NotificationCompat.Action(R.drawable.empty_drawable,
                    context.getString(R.string.misc_messages_quick_action_menu_ask_question_caps),
                    createPendingIntent(resultIntent)))
            return actions
        }

    override val imageUrl: String
        get() = ""

    override val badge: Int
        get() = R.drawable.ic_default_notification

    override val largeIcon: Bitmap?
        get() = null

    override val imagePlaceholder: Int
        get() = R.drawable.empty_drawable
}
