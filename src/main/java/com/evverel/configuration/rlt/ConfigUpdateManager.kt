/*
 * Fetches remote configuration only when AppConfiguration's shouldRefresh reports it is due or the
 * staging flag is set. A successful result is applied to AppConfiguration, stored as JSON in
 * localStorage and timestamped. Then the caller's callback runs, and after it every registered
 * listener. The caller's callback is wrapped so these steps happen in that order. Errors go
 * straight to the caller and change no state.
 */
package com.evverel.configuration.rlt

import android.app.Application
import com.evverel.features.welcome.ConfigurationRepository
import com.evverel.features.welcome.RemoteConfigurationRepository
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import com.google.gson.Gson

private const val TAG = "ConfigUpdater"

class ConfigUpdateManager(val application: Application, private val localStorage: LocalStorage) {
    private var remoteConfigurationRepository: ConfigurationRepository = RemoteConfigurationRepository()
    /**
     * Insertion-ordered set: a listener added twice is kept once, and notifications run in
     * registration order.
     */
    private val configUpdateListeners = LinkedHashSet<ConfigUpdateListener>()

    interface ConfigUpdateListener {
        fun onConfigUpdated()
    }

    /**
     * Millis of the last successful save, or -1 before any; held only in memory, so each new
     * manager starts at -1.
     */
    private var lastAppUpdateTimestamp = -1L

    fun loadConfiguration(callback: ConfigurationRepository.Callback) {
        if (shouldUpdateApplicationConfiguration()) {
            Logger.d(TAG, "Time to update config")
            remoteConfigurationRepository.loadConfiguration(ConfigCallbackWrapper(callback))
        } else {
            Logger.d(TAG, "Call to update config, but it's not time yet")
        }
    }

    private fun saveNewConfiguration(response: ConfigurationResponse) {
        AppConfiguration.instance().update(response.getConfiguration())
        // The whole response is serialized with Gson, not just the extracted configuration.
        localStorage.lastDownloadedConfiguration = Gson().toJson(response)
        lastAppUpdateTimestamp = System.currentTimeMillis()
    }

    fun shouldUpdateApplicationConfiguration(): Boolean {
        // With staging set, every call fetches, whatever the timestamp.
        return AppConfiguration.instance().shouldRefresh(lastAppUpdateTimestamp) || localStorage.isStaging
    }

    fun addConfigUpdateListener(listener: ConfigUpdateListener) {
        configUpdateListeners.add(listener)
    }

    fun removeConfigUpdateListener(listener: ConfigUpdateListener) {
        configUpdateListeners.remove(listener)
    }

    fun notifyListeners() {
        configUpdateListeners.forEach { it.onConfigUpdated() }
    }

    /**
     * Only later loadConfiguration calls use the replacement repository.
     */
    fun setRepository(remoteConfigurationRepository: ConfigurationRepository) {
        this.remoteConfigurationRepository = remoteConfigurationRepository
    }

    private inner class ConfigCallbackWrapper(private val originCallback: ConfigurationRepository.Callback) : ConfigurationRepository.Callback {
        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            // Saving first means AppConfiguration already holds the new values when the caller and
            // listeners run.
            saveNewConfiguration(configurationResponse)
            originCallback.onConfigurationLoaded(configurationResponse)
            notifyListeners()
        }

        override fun onConfigurationLoadingError(error: APIError) {
            originCallback.onConfigurationLoadingError(error)
        }
    }

    /**
     * The next refresh check then sees no previous update.
     */
    fun resetLastUpdate() {
        lastAppUpdateTimestamp = -1
    }

    open class DefaultConfigCallback : ConfigurationRepository.Callback {
        override fun onConfigurationLoadingError(error: APIError) =
                Logger.d(TAG, "Error on getting config: ${error.errorId}")

        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            //no operation
        }
    }
}
