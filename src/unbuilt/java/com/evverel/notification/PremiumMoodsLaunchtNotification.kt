/*
 * Builds the premium moods announcement, which has fixed resource texts and one action button. A
 * tap on the body and a tap on the button both lead to the same MainActivity intent, with
 * openSelfProfile set to true and profileAction set to 1. getResultIntent is the single place that
 * intent is built, so both paths stay in step.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class PremiumMoodsLaunchtNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PREMIUM_MOODS_ANNOUNCEMENT
    }

    override fun getTitle(): String {
        return context.getString(R.string.notifications_premium_moods_announcement_title)
    }

    override fun getMessage(): String {
        return context.getString(R.string.notifications_premium_moods_announcement_subtitle)
    }

    /**
     * Returns a new Intent on each call. The content intent and the action intent are therefore
     * separate objects, and a change made to one never reaches the other.
     */
    private fun getResultIntent(): Intent {
        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "premium_moods_announcement"))
        resultIntent.putExtra("openSelfProfile", true)
        resultIntent.putExtra("profileAction", 1)
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return resultIntent
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = getResultIntent()
        return createPendingIntent(resultIntent)
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val list = ArrayList<NotificationCompat.Action>()
        val resultIntent = getResultIntent()
        // Runs before the intent is wrapped, so whatever it changes on this intent is carried only
        // by the button's PendingIntent, not by the one from getPendingIntent.
        makePushRemovableByAction(resultIntent)
        // The action is given icon id 0 and the upper-case label from resources.
        list.add(NotificationCompat.Action(
            0,
            context.getString(R.string.announcements_set_mood_caps),
            createPendingIntent(resultIntent)))
        return list
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.bomb_30
    }
}
