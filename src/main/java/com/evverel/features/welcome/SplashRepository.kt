/*
 * Defines the data access behind the splash screen. The fetch methods that take a Callback report
 * their results asynchronously through it, while updateCurrentUserLocation and fetchUserConsents
 * return nothing to the caller.
 */
package com.evverel.features.welcome

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.response.GeoIpResponse
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper

interface SplashRepository {

    /**
     * SplashPresenter implements this. A configuration fetch ends in exactly one of three calls:
     * loaded, error or not time to update.
     */
    interface Callback {
        fun onAccessTokenReceived(response: ResponseWrapper<AccessTokenResponse>)

        fun onUserLocationReceived(response: ResponseWrapper<GeoIpResponse>)

        fun onConfigurationLoaded(configurationResponse: ConfigurationResponse)

        fun onConfigurationLoadingError(error: APIError)

        fun onConfigurationNotTimeToUpdate()

        fun onExternalStateRegistrationReceived(response: ResponseWrapper<User>)
    }

    fun fetchCurrentUserLocation(callback: SplashRepository.Callback)

    fun fetchAccessToken(callback: SplashRepository.Callback)

    fun fetchExternalStateRegistration(callback: SplashRepository.Callback)

    fun updateCurrentUserLocation()

    fun fetchUserConsents()

    fun fetchConfiguration(callback: Callback)
}
