/*
 * A WorkManager worker whose getAction builds a LocalNotificationAction from the application
 * context and the app configuration's local notification flag.
 */
package com.evverel.job.notification

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class LocalNotificationEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    /**
     * The flag is read each time getAction is called, not when the job is constructed.
     */
    override fun getAction(): JobAction {
        return LocalNotificationAction(
            applicationContext,
            AppConfiguration.instance().shouldShowLocalNotifications()
        )
    }

    companion object
}
