/*
 * Opens the main activity's inbox intent, built with argument 0, from any Context.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.core.maincontainer.BaseMainActivity

class OpenChatsAction : Action<Context> {
    override fun execute(context: Context) {
        val inboxIntent: Intent = BaseMainActivity.getInboxIntent(context, 0)
        // These flags bring an existing instance forward instead of stacking a new one.
        inboxIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(inboxIntent)
    }
}
