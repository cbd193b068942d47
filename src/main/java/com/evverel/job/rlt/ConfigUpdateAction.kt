/*
 * Runs one scheduled configuration check. execute asks ConfigUpdateManager whether an update is
 * due, and either reports OK at once or starts a load whose callback sets the result. After a
 * successful load the result is OK in both branches, and a ConfigUpdateEvent is posted on the
 * default EventBus. A load error asks for a reschedule and posts no event.
 */
package com.evverel.job.rlt

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.configuration.rlt.ConfigUpdater
import com.evverel.core.eventbus.events.ConfigUpdateEvent
import com.evverel.job.base.AskBaseAction
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.util.log.Logger

import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Configuration update job runner class
 *
 * Requests configuration update from server when [ConfigUpdateManager] reports it's time to update.
 * Cancels further updates if configuration updating became disabled.
 */
class ConfigUpdateAction : AskBaseAction(), KoinComponent {

    private val TAG = "ConfigUpdateJob"

    private val configUpdateManager by inject<ConfigUpdateManager>()

    override fun execute() {
        // If the manager says it is not time yet, nothing is loaded and no event is posted.
        if (configUpdateManager.shouldUpdateApplicationConfiguration()) {
            Logger.d(TAG, "Job runs, time to update config")
            loadConfig()
        } else {
            Logger.d(TAG, "Job runs, it's not time to update yet")
            setResultOK()
        }
    }

    private fun loadConfig() {
        configUpdateManager.loadConfiguration(object : ConfigUpdateManager.DefaultConfigCallback() {
            override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
                Logger.d(TAG, "Config loaded from job")
                // The flag is read after the load, so it reflects the configuration that was just
                // received.
                if (AppConfiguration.instance().isConfigUpdateEnabled) {
                    Logger.d(TAG, "AskJob re-scheduled")
                    setResultOK()
                } else {
                    Logger.d(TAG, "Updater became disabled. AskJob stopped and canceled")
                    // The result is still OK here: this run succeeded, and stopping later runs is
                    // left to cancelUpdates.
                    setResultOK()
                    ConfigUpdater.cancelUpdates()
                }
                // Listeners are told of every successful load, whether or not updating stays
                // enabled.
                EventBus.getDefault().post(ConfigUpdateEvent())
            }

            override fun onConfigurationLoadingError(error: APIError) {
                setResultErrorReschedule()
                Logger.d(TAG, "Config load error: " + error.errorId)
            }
        })
    }
}
