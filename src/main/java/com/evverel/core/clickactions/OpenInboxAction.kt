/*
 * Opens the main activity's inbox intent, built here with argument 2 rather than 0.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.core.maincontainer.BaseMainActivity

class OpenInboxAction : Action<Context> {
    override fun execute(context: Context) {
        val inboxIntent: Intent = BaseMainActivity.getInboxIntent(context, 2)
        // These flags reuse an existing instance and clear the activities stacked above it.
        inboxIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(inboxIntent)
    }
}
