/*
 * Runs as a background job that reloads the app configuration through the application component's
 * config update manager and broadcasts a ConfigUpdateEvent after a successful load. onStartJob
 * only starts the asynchronous load, so the job stays open until one of the callbacks calls
 * jobFinished. A successful load finishes without asking for a reschedule, and also cancels
 * further updates when the fresh configuration has updating turned off.
 */
package com.evverel.configuration

import com.evverel.core.initialization.EvverelApplication
import com.evverel.eventbus.events.ConfigUpdateEvent
import com.evverel.network.error.APIError
import com.evverel.util.log.Logger
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import de.greenrobot.event.EventBus

class ConfigUpdateService : JobService() {

    private fun loadConfig(job: JobParameters) {
        EvverelApplication.getApplicationComponent().configUpdateManager().loadConfiguration(object : ConfigUpdateManager.DefaultConfigCallback() {
            override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
                Logger.d("ConfigUpdater", "Config loaded from job")
                if (AppConfiguration.instance().isConfigUpdateEnabled) {
                    Logger.d("ConfigUpdater", "Job re-scheduled")
                    jobFinished(job, false)
                } else {
                    Logger.d("ConfigUpdater", "Updater became disabled. Job stopped and canceled")
                    jobFinished(job, false)
                    ConfigUpdater.cancelUpdates()
                }
                // Posted in both branches, even right after updates were cancelled.
                EventBus.getDefault().post(ConfigUpdateEvent())
            }

            // On error the job is finished and asks to be rescheduled per its retry strategy.
            override fun onConfigurationLoadingError(error: APIError) {
                Logger.d("ConfigUpdater", "Config load error: " + error.errorId)
                jobFinished(job, true)
            }
        })
    }

    override fun onStartJob(job: JobParameters): Boolean {
        loadConfig(job)
        Logger.d("ConfigUpdater", "ConfigUpdater onStartJob")

        // True tells the dispatcher work continues asynchronously, so a callback must later call
        // jobFinished.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        Logger.d("ConfigUpdater", "ConfigUpdater onStartJob")
        // Returning false means an interrupted job is not retried.
        return false
    }
}
