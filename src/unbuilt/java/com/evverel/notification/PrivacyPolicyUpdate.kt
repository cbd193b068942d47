/*
 * Builds the privacy policy update notification with its members written as overriding properties
 * that have custom getters. The title and body come from string resources. A tap on the body and
 * the single action both open MainActivity with the stat id. The avatar still comes from the push
 * data.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class PrivacyPolicyUpdate(context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType get() {
        return PushNotificationType.PRIVACY_POLICY_UPDATE
    }

    override val message: String get() {
        return context.getString(R.string.notifications_privacy_policy_update_body_android)
    }

    override val title: String get() {
        return context.getString(R.string.notifications_privacy_policy_update_title_android)
    }

    /**
     * Builds a fresh intent on each call, so the body and the action get independent intents.
     */
    private fun getResultIntent(): Intent {
        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "unknown"))
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return resultIntent
    }

    override val pendingIntent: PendingIntent get() {
        val resultIntent = getResultIntent()
        return createPendingIntent(resultIntent)
    }

    override val actions: List<NotificationCompat.Action> get() {
        val list = ArrayList<NotificationCompat.Action>()
        val resultIntent = getResultIntent()
        // Applied only to the action's intent before wrapping; the body's PendingIntent comes from
        // a separate getResultIntent call and is unaffected.
        makePushRemovableByAction(resultIntent)
        // toUpperCase without arguments uses the device's default locale, so the label's casing
        // follows that locale.
        val actionText = context.getString(R.string.notifications_privacy_policy_update_action).toUpperCase()
        list.add(NotificationCompat.Action(
            R.drawable.empty_drawable,
            actionText,
            createPendingIntent(resultIntent)
        ))
        return list
    }

    /**
     * An absent user_avatar yields an empty string.
     */
    override val imageUrl: String get() {
        return data.getString("user_avatar", "")
    }

    override val badge: Int get() {
        return R.drawable.ic_privacy
    }

    override val imagePlaceholder: Int get() {
        return R.drawable.ic_empty_avatar
    }
}
