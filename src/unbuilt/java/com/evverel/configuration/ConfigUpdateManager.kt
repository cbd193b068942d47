/*
 * Loads remote configuration only when AppConfiguration says a refresh is due or local storage
 * marks staging. A successful load goes through a wrapper callback. The wrapper applies the
 * response to AppConfiguration, saves it as JSON in local storage and records the time. Then it
 * tells the caller and every registered listener. Load errors go straight to the caller's
 * callback. The repository can be swapped with setRepository, and resetLastUpdate clears the
 * recorded time.
 */
package com.evverel.configuration

import android.app.Application

import com.evverel.core.storage.LocalStorage
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.util.log.Logger
import com.evverel.welcome.ConfigurationRepository
import com.evverel.welcome.RemoteConfigurationRepository
import com.google.gson.Gson

class ConfigUpdateManager(
    private val application: Application,
    private val localStorage: LocalStorage
) {

    private var remoteConfigurationRepository: ConfigurationRepository = RemoteConfigurationRepository()
    /**
     * A set, so registering the same listener twice adds it once and one remove drops it.
     */
    private val configUpdateListeners = mutableSetOf<ConfigUpdateListener>()
    /**
     * -1 means no configuration saved by this instance yet; saveNewConfiguration sets it,
     * resetLastUpdate restores -1.
     */
    private var lastAppUpdateTimestamp: Long = -1

    fun loadConfiguration(callback: ConfigurationRepository.Callback) {
        if (shouldUpdateApplicationConfiguration()) {
            Logger.d("ConfigUpdater", "Time to update config")
            remoteConfigurationRepository.loadConfiguration(ConfigCallbackWrapper(callback))
        } else {
            Logger.d("ConfigUpdater", "Call to update config, but it's not time yet")
        }
    }

    private fun saveNewConfiguration(response: ConfigurationResponse) {
        AppConfiguration.instance()
            .update(response.configuration)
        localStorage.setLastDownloadedConfiguration(Gson().toJson(response))
        lastAppUpdateTimestamp = System.currentTimeMillis()
    }

    /**
     * Staging forces a reload on every call, whatever the last update time.
     */
    fun shouldUpdateApplicationConfiguration() =
        AppConfiguration.instance().shouldRefresh(lastAppUpdateTimestamp) || localStorage.isStaging

    fun addConfigUpdateListener(listener: ConfigUpdateListener) {
        configUpdateListeners.add(listener)
    }

    fun removeConfigUpdateListener(listener: ConfigUpdateListener) {
        configUpdateListeners.remove(listener)
    }

    fun notifyListeners() {
        configUpdateListeners.forEach {
            it.onConfigUpdated()
        }
    }

    /**
     * Only logs the error id of a failed load; being open, it can be subclassed.
     */
    open class DefaultConfigCallback : ConfigurationRepository.Callback {
        override fun onConfigurationLoadingError(error: APIError) {
            Logger.d("ConfigUpdater", "Error on getting config: ${error.errorId}")
        }
    }

    fun setRepository(remoteConfigurationRepository: ConfigurationRepository) {
        this.remoteConfigurationRepository = remoteConfigurationRepository
    }

    fun resetLastUpdate() {
        lastAppUpdateTimestamp = -1
    }

    private inner class ConfigCallbackWrapper(private val originCallback: ConfigurationRepository.Callback) : ConfigurationRepository.Callback {
        /**
         * Saving runs first, so the new configuration and timestamp are already in place when the
         * caller's callback and then the listeners run.
         */
        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            saveNewConfiguration(configurationResponse)
            originCallback.onConfigurationLoaded(configurationResponse)
            notifyListeners()
        }

        override fun onConfigurationLoadingError(error: APIError) {
            originCallback.onConfigurationLoadingError(error)
        }
    }

    interface ConfigUpdateListener {
        fun onConfigUpdated()
    }

}
