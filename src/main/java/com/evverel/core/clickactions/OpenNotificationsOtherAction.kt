/*
 * Opens the main activity's notifications intent, built with argument 3, from any Context.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.core.maincontainer.BaseMainActivity

class OpenNotificationsOtherAction : Action<Context> {
    override fun execute(context: Context) {
        val notificationsIntent: Intent = BaseMainActivity.getNotificationsIntent(context, 3)
        // These flags reuse an existing main activity and remove the activities stacked above it.
        notificationsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(notificationsIntent)
    }
}
