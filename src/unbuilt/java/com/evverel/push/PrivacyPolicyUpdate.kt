/*
 * Tells the user the privacy policy changed, using fixed title and body strings. Both a tap and a
 * single action button open MainActivity with stat_id, or "unknown", as notificationType. Every
 * member is a property with a getter, so each read rebuilds its value; reading actions, for
 * example, creates a new PendingIntent each time. The image is the user_avatar URL, shown with a
 * lock badge and an avatar placeholder.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

import java.util.Locale

class PrivacyPolicyUpdate(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override val typeId: PushNotificationType get() = PushNotificationType.PRIVACY_POLICY_UPDATE

    override val message: String get() = context.getString(R.string.notifications_privacy_policy_update_body_android)

    override val title: String get() = context.getString(R.string.notifications_privacy_policy_update_title_android)

    /**
     * Each call returns a fresh Intent, so the makePushRemovableByAction call in actions changes
     * only the button's copy and not the one behind pendingIntent.
     */
    private fun getResultIntent(): Intent =
        Intent(context, MainActivity::class.java).apply {
            putExtra("notificationType", data.getString("stat_id", "unknown"))
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

    override val pendingIntent: PendingIntent get() = createPendingIntent(getResultIntent())

    override val actions: List<NotificationCompat.Action> get() {
        val resultIntent = getResultIntent()
        makePushRemovableByAction(resultIntent)
        return arrayListOf(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(R.string.notifications_privacy_policy_update_action).uppercase(Locale.getDefault()),
                createPendingIntent(resultIntent),
            ),
        )
    }

    override val imageUrl: String get() = data.getString("user_avatar", "")

    @get:DrawableRes
    override val badge: Int get() = R.drawable.ic_privatechat_lock

    @get:DrawableRes
    override val imagePlaceholder: Int get() = R.drawable.avatar_placeholder
}
