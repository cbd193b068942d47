package com.evverel.util.log

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class LogConfigReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extras are logged before the action is checked, so every intent delivered here that
        // carries extras is logged.
        intent.extras?.let { Log.d(LOG_TAG, JsonBundle(it).content()) }

        if (intent.action == action) {
            // A missing logEnabled extra reads as false, so logging is turned off.
            val logEnabled = intent.getBooleanExtra(LogConfigReceiver.logEnabled, false)
            Logger.changeLogConfig(logEnabled)
        }
    }

    private companion object {
        private const val LOG_TAG = "LogConfiguration"
        val action = "com.evverel.util.log.logConfig"
        val logEnabled = "logEnabled"
    }

}
