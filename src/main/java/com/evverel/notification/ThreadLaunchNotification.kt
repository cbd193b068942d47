/*
 * Notification promoting answer threads, built from fixed strings plus the stat_id value of the
 * push Bundle. The resultIntent getter makes a fresh MainActivity intent on each read, with
 * openAnswerThreadPromo set. The tap uses one copy. The single Open action takes another copy,
 * passes it through makePushRemovableByAction and wraps it in its own PendingIntent, so the two
 * intents never share extras.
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

class ThreadLaunchNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_LAUNCH

    override fun getTitle(): String = context.getString(R.string.text_answer_threads_promo_title_approved)

    override fun getMessage(): String = context.getString(R.string.text_tap_to_check_call_to_action)

    override fun getImagePlaceholder(): Int = R.drawable.illustration_answer_threads_small

    override fun getImageUrl(): String = ""

    override fun getBadge(): Int = R.drawable.ic_stat_ask_notification

    private val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            // A missing or null stat_id falls back to answer_thread_launch here rather than
            // unknown.
            resultIntent.putExtra("notificationType", data.getString("stat_id", "answer_thread_launch"))
            resultIntent.putExtra("openAnswerThreadPromo", true)
            resultIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent = createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action> = arrayListOf<NotificationCompat.Action>().apply {
        val notificationIntent = resultIntent
        // Runs before the PendingIntent is created, so whatever it adds to the intent is captured
        // in the action.
        makePushRemovableByAction(notificationIntent)

        val pendingIntent = createPendingIntent(notificationIntent)
        // An icon id of 0 gives the action no icon of its own; only the Open label is shown.
        add(NotificationCompat.Action(0, context.getString(R.string.text_open), pendingIntent))
    }
}
