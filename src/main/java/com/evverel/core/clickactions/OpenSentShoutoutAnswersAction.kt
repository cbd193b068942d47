/*
 * Starts the sent shoutout answers screen, passing the shoutout id, its text, the answer count and
 * the previous screen name as extras. The previous screen defaults to the sent inbox label.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.features.communication.inbox.ui.activity.SentShoutoutAnswersActivity

class OpenSentShoutoutAnswersAction(
    private val shoutoutId: String,
    private val shoutoutText: String,
    private val answerCount: Int,
    private val previousScreen: String = "Inbox: Sent"
) : Action<Activity> {
    override fun execute(activity: Activity) {
        val intent = Intent(activity, SentShoutoutAnswersActivity::class.java)
        intent.putExtra("shoutout_id", shoutoutId)
        intent.putExtra("shoutout_text", shoutoutText)
        intent.putExtra("shoutout_answer_count", answerCount)
        intent.putExtra("previous_screen", previousScreen)
        activity.startActivity(intent)
    }
}
