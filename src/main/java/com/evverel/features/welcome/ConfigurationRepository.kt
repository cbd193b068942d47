/*
 * Defines an asynchronous configuration load whose outcome reaches the caller through a callback,
 * as either a response or an API error.
 */
package com.evverel.features.welcome

import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse

interface ConfigurationRepository {
    interface Callback {
        fun onConfigurationLoaded(configurationResponse: ConfigurationResponse)
        fun onConfigurationLoadingError(error: APIError)
    }

    fun loadConfiguration(callback: Callback)
}
