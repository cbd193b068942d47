package com.evverel.welcome

import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse

/**
 * Loads configuration asynchronously and reports either the response or an API error through the
 * nested callback.
 */
interface ConfigurationRepository {

    fun loadConfiguration(callback: Callback)

    interface Callback {
        fun onConfigurationLoaded(response: ConfigurationResponse)
        fun onConfigurationLoadingError(error: APIError)
    }
}
