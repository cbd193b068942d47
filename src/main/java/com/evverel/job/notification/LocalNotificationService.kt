/*
 * JobDispatcher service that, on start, runs LocalNotificationAction with the configuration flag
 * for showing local notifications, then reports the job as complete.
 */
package com.evverel.job.notification

import com.evverel.configuration.rlt.AppConfiguration
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

class LocalNotificationService : JobService() {
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        val shouldShowLocalNotifications = AppConfiguration.instance().shouldShowLocalNotifications()
        LocalNotificationAction(applicationContext, shouldShowLocalNotifications).execute()
        // False tells the dispatcher that no work is still running for this job.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        return false
    }
}
