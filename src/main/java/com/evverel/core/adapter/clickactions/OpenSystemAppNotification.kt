package com.evverel.core.adapter.clickactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.evverel.core.clickactions.Action

/**
 * Opens the system screen with this app's notification settings.
 */
class OpenSystemAppNotification : Action<Context> {
    override fun execute(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
