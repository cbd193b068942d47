/*
 * Builds the push shown when someone answers the user's shoutout, using the sender name, question
 * text, avatar URL and stat id from the push bundle. The title uses one of two strings depending
 * on whether a question text came with the push. Tapping the body opens the inbox, and a single
 * action opens the answer itself in MainActivity. Both intents carry the stat id as
 * notificationType.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.core.maincontainer.MainActivity

open class ShoutoutAnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.SHOUT_OUT

    override fun getMessage(): String = context.getString(R.string.notifications_shoutouts_check_it_out)

    /**
     * A missing or empty question selects the shorter string. userName falls back to "", so the
     * format argument is never null.
     */
    override fun getTitle(): String {
        val userName = data.getString("user_name",  "")
        val question = data.getString("question", "")
        return if (TextUtils.isEmpty(question)) {
            context.getString(R.string.notifications_shoutouts_answered_your_shoutout, userName)
        } else {
            context.getString(R.string.notifications_shoutouts_answered_your_shoutout_text, userName, question)
        }
    }

    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge() = 2131231555

    override fun getPendingIntent(): PendingIntent? {
        // The inbox intent is requested with 0 as its second argument. CLEAR_TOP with SINGLE_TOP
        // reuses an existing top instance instead of stacking a new one.
        val intent = BaseMainActivity.getInboxIntent(context, 0)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    /**
     * Unlike getPendingIntent, this intent goes through makePushRemovableByAction and carries
     * openAnswer with questionId and userId. The id and user_id keys have no defaults, so either
     * extra may be null.
     */
    private fun getViewAnswerPendingIntent(): PendingIntent? {
        val intent = Intent(context, MainActivity::class.java)
        makePushRemovableByAction(intent)
        intent.putExtra("openAnswer", true)
        intent.putExtra("questionId", data.getString("id"))
        intent.putExtra("userId", data.getString("user_id"))
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    /**
     * Returns a one-element list, and icon 0 gives the action button no icon.
     */
    override fun getActions(): List<NotificationCompat.Action?>? {
        val actions: MutableList<NotificationCompat.Action?> = ArrayList()
        actions.add(NotificationCompat.Action(
            0, context.getString(R.string.notifications_actions_view_answer_caps),
            getViewAnswerPendingIntent()))
        return actions
    }
}
