/*
 * Shows a privacy policy update notice with a fixed title and body that opens the main activity
 * with stat_id when tapped. It also adds a single uppercase action button that targets the same
 * activity. Both paths build their intent through getResultIntent; the action's intent
 * additionally goes through makePushRemovableByAction before being wrapped in a PendingIntent.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType
import java.util.ArrayList

class PrivacyPolicyUpdate(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.PRIVACY_POLICY_UPDATE
    override fun getMessage(): String =
        context.getString(R.string.notifications_privacy_policy_update_body_android)


    override fun getTitle(): String =
        context.getString(R.string.notifications_privacy_policy_update_title_android)

    /**
     * Returns a new Intent on every call, so changes made for the action in getActions do not
     * reach the tap intent.
     */
    private fun getResultIntent(): Intent {
        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return resultIntent
    }
    override fun getPendingIntent(): PendingIntent {
        val resultIntent = getResultIntent()

        return createPendingIntent(resultIntent)
    }

    /**
     * Returns a fresh list holding exactly one action on each call.
     */
    override fun getActions(): MutableList<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()

        val resultIntent = getResultIntent()
        makePushRemovableByAction(resultIntent)

        val actionText = context.getString(R.string.notifications_privacy_policy_update_action).uppercase()
        val actionPendingIntent = createPendingIntent(resultIntent)

        actions.add(NotificationCompat.Action(R.drawable.empty_drawable, actionText, actionPendingIntent))

        return actions
    }

    override fun getImageUrl() = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_privacy

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
