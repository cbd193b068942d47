/*
 * Builds a push notification that invites the user to add a school to their profile. Both a tap on
 * it and its single action open MainActivity with the openAddSchool extra set to true. The intent
 * comes from a getter that builds a new instance on every read, so the changes
 * makePushRemovableByAction makes to the action's intent do not reach the intent used for the tap.
 */
package com.evverel.notification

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

class SchoolsLaunchNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getImageUrl(): String {
        return ""
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = resultIntent
        return createPendingIntent(intent)
    }

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.SCHOOLS_LAUNCH
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.appicon_l
    }

    override fun getMessage(): String {
        return context.getString(R.string.announcements_schools_add_your_school_to_profile)
    }

    override fun getTitle(): String {
        return context.getString(R.string.announcements_schools_title)
    }

    override fun getBadge(): Int {
        return R.drawable.icn_notification_ask
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
        val intent = resultIntent
        this.makePushRemovableByAction(intent)
        actions.add(NotificationCompat.Action(0, context.getString(R.string.schools_launch_push_action), this.createPendingIntent(intent)))
        return actions
    }

    private val resultIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("openAddSchool", true)
            // SINGLE_TOP with CLEAR_TOP reuses a MainActivity that is already in the task instead
            // of stacking a new one, and clears the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }
}
