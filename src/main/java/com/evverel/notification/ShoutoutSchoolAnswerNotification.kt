/*
 * Reuses the shoutout answer notification but shows the question text as the message and the
 * sender's name in the title, with empty strings standing in for missing extras.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.push.shoutout.ShoutoutAnswerNotification

class ShoutoutSchoolAnswerNotification(context: Context, private val bundle: Bundle) : ShoutoutAnswerNotification(context, bundle) {

    override fun getMessage(): String {
        return data.getString("question", "")
    }

    override fun getTitle(): String {
        val userName = this.bundle.getString("user_name", "")
        return context.getString(R.string.general_shoutout_to_school_notification_shoutout_text_android, userName)
    }
}
