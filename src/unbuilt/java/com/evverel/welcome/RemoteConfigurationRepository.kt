package com.evverel.welcome

import com.evverel.network.request.FetchConfigurationRequest
import com.evverel.network.response.ConfigurationResponse

/**
 * Fetches configuration with a network request and sends a present result to
 * onConfigurationLoaded, otherwise the wrapper's error to onConfigurationLoadingError.
 */
open class RemoteConfigurationRepository : ConfigurationRepository {

    override fun loadConfiguration(callback: ConfigurationRepository.Callback) {
        FetchConfigurationRequest { responseWrapper ->
            if (responseWrapper.result != null) {
                callback.onConfigurationLoaded(responseWrapper.result!!)
            } else {
                // A null result is taken to mean the wrapper carries an error, so the not-null
                // assertion throws if both are null.
                callback.onConfigurationLoadingError(responseWrapper.error!!)
            }
        }.execute()
    }
}
