package com.evverel.job.notification

import com.evverel.configuration.AppConfiguration
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class LocalNotificationEvernoteJob : AskBaseJob() {

    override fun getAction(): JobAction {
        // The show-notifications flag is read from AppConfiguration each time the job runs, not
        // cached.
        return LocalNotificationAction(
            context,
            AppConfiguration.instance().shouldShowLocalNotifications()
        )
    }

    companion object
}
