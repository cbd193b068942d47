/*
 * Worker that builds a LocalNotificationAction each time getAction runs, reading
 * shouldShowLocalNotifications from AppConfiguration at that moment.
 */
package com.evverel.job.notification

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class LocalNotificationJob(private val appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {
    override fun getAction(): JobAction {
        return LocalNotificationAction(appContext, AppConfiguration.instance().shouldShowLocalNotifications())
    }
}
