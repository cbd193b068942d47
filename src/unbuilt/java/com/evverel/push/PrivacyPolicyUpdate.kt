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

/**
 * Privacy policy update push; both tapping it and pressing its button open MainActivity.
 */
class PrivacyPolicyUpdate(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PRIVACY_POLICY_UPDATE

    override fun getMessage(): String = context.getString(R.string.notifications_privacy_policy_update_body_android)

    override fun getTitle(): String = context.getString(R.string.notifications_privacy_policy_update_title_android)

    /**
     * Built anew for each use, so changes made for the action do not leak into the tap intent.
     */
    private fun getResultIntent(): Intent =
        Intent(context, MainActivity::class.java).apply {
            putExtra("notificationType", data.getString("stat_id", "unknown"))
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

    override fun getPendingIntent(): PendingIntent = createPendingIntent(getResultIntent())

    override fun getActions(): List<NotificationCompat.Action> {
        val resultIntent = getResultIntent()
        // Applied to the action's intent only, so pressing the button can remove the push.
        makePushRemovableByAction(resultIntent)
        return arrayListOf(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(R.string.notifications_privacy_policy_update_action).uppercase(Locale.getDefault()),
                createPendingIntent(resultIntent),
            ),
        )
    }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    @DrawableRes
    override fun getBadge(): Int = R.drawable.ic_privatechat_lock

    @DrawableRes
    override fun getImagePlaceholder(): Int = R.drawable.avatar_placeholder
}
