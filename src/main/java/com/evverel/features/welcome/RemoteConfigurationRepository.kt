/*
 * Loads configuration with a network request and hands the result or error to the caller's
 * callback.
 */
package com.evverel.features.welcome

import com.evverel.network.request.FetchConfigurationRequest

open class RemoteConfigurationRepository : ConfigurationRepository {

    override fun loadConfiguration(callback: ConfigurationRepository.Callback) {
        FetchConfigurationRequest { APIResponseWrapper ->
            APIResponseWrapper.result?.let {
                callback.onConfigurationLoaded(it)
            } ?: `callback`.onConfigurationLoadingError(APIResponseWrapper.error!!)
        }.execute()
    }
}
