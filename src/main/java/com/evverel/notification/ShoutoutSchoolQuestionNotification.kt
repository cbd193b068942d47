/*
 * Builds the notification for a shoutout question sent to a school, using bundle extras. The title
 * and message depend on whether a sender name is present and on whether the app configuration
 * enables shoutouts to schools. A tap opens the inbox in MainActivity, tagged with the stat_id
 * extra, and the placeholder image depends on the type_id extra.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class ShoutoutSchoolQuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getTitle(): String {
        val userName = this.data.getString("user_name", "")
        val schoolName = this.data.getString("school_name", "")
        // With a sender name, the title names both the user and the school. Without one, it names
        // only the school when shoutouts to schools are enabled, and otherwise falls back to the
        // base title.
        return if (!TextUtils.isEmpty(userName)) {
            context.getString(R.string.general_shoutout_to_school_notification_title_from_android, userName, schoolName)
        } else {
            val config = AppConfiguration.instance()
            if (config.isShoutoutToSchoolsEnabled) {
                context.getString(R.string.general_shoutout_to_school_notification_no_from_title, schoolName)
            } else super.getTitle()
        }
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpenQuestion) R.drawable.ic_avatar_school_blue else R.drawable.ic_avatar_noimage
    }

    override fun getMessage(): String {
        val config = AppConfiguration.instance()
        return if (config.isShoutoutToSchoolsEnabled) {
            context.getString(R.string.general_shoutout_to_school_notification_students_has_a_question_for_you)
        } else {
            context.getString(R.string.notification_you_got_a_new_anonymous_question)
        }
    }

    private val isOpenQuestion: Boolean
        get() {
            // A missing type_id defaults to 41, which is not 40, so the no-image avatar is used; a
            // non-numeric value makes parseInt throw NumberFormatException.
            val typeId = this.data.getString("type_id", "41")
            // type id 40 marks an open shoutout question
            return Integer.parseInt(typeId) == 40
        }

    override fun getPendingIntent(): PendingIntent {
        val intent: Intent = MainActivity.getInboxIntent(this.context, -2)
        // A missing stat_id is passed on as unknown.
        intent.putExtra("notificationType", this.data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

        return this.createPendingIntent(intent)
    }

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.SHOUT_OUT
    }

    override fun getBadge(): Int {
        return R.drawable.icn_notification_shoutout
    }

}
