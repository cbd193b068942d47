package com.evverel.welcome

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.response.GeoIpResponse
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper

/**
 * Network operations used by the splash flow. Methods with a callback report back through
 * Callback, while fetchUserConsents and updateCurrentUserLocation return no result to the caller.
 */
interface SplashRepository {

    /**
     * Performs request to the server and gets settings of the current backend setup.
     */
    fun fetchConfiguration(callback: Callback)

    /**
     * Performs request to the server and gets an anonymous access token.
     */
    fun fetchAccessToken(callback: Callback)

    /**
     * Performs request to the server and gets geo-data of the user.
     */
    fun fetchCurrentUserLocation(callback: Callback)

    /**
     * Request user consent information and update it
     */
    fun fetchUserConsents()

    /**
     * Update user location for currently logged in account
     */
    fun updateCurrentUserLocation()

    /**
     * Performs request to the server and gets user who received external auth link.
     */
    fun fetchExternalStateRegistration(callback: Callback)

    /**
     * The presenter handles each result on the next step of the splash flow. Navigation continues
     * from onUserLocationReceived, onAccessTokenReceived with no token, and
     * onExternalStateRegistrationReceived.
     */
    interface Callback {
        /**
         * Triggers when the anonymous access token request completes.
         */
        fun onAccessTokenReceived(response: ResponseWrapper<AccessTokenResponse>)

        /**
         * Triggers when configuration is loaded from the remote backend
         */
        fun onConfigurationLoaded(configurationResponse: ConfigurationResponse)

        /**
        * Triggers when the geo-data request of the user completes.
        */
        fun onUserLocationReceived(response: ResponseWrapper<GeoIpResponse>)

        // Triggers when configuration loading fails. The presenter still initialises
        // configuration-dependent components and goes on with the update check.
        fun onConfigurationLoadingError(error : APIError)

        /**
         *Triggers when the external registration state request completes
         */
        fun onExternalStateRegistrationReceived(response: ResponseWrapper<User>)

        /**
         *Triggers when it is not the time to fetch fresh configuration from the server
         */
        fun onConfigurationNotTimeToUpdate()
    }

}
