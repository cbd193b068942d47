/*
 * Supports the splash flow with network calls. Most fetch methods build a request, pass its
 * response wrapper unchanged to the matching SplashRepository callback and start it with execute.
 * Consents are loaded by the GDPR manager, and the location update only logs its result.
 * Configuration goes through ConfigUpdateManager, which is given this repository and so uses the
 * inherited remote request.
 */
package com.evverel.welcome

import com.evverel.configuration.ConfigUpdateManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.signup.RegistrationType
import com.evverel.gdpr.GDPRManager
import com.evverel.network.error.APIError
import com.evverel.network.request.GeoIpRequest
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.registration.GetExternalStateRegistrationRequest
import com.evverel.network.request.user.PutMeRequest
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.util.log.Logger

class RemoteSplashRepository(
    private val gdprManager: GDPRManager,
    private val localStorage: LocalStorage,
    private val configUpdateManager: ConfigUpdateManager
) : RemoteConfigurationRepository(), SplashRepository {

    /**
     * Adapts the splash callback to ConfigurationRepository.Callback so
     * ConfigUpdateManager.loadConfiguration can accept it.
     */
    private class ConfigUpdateCallback constructor(private val callback: SplashRepository.Callback) : ConfigurationRepository.Callback {
        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            callback.onConfigurationLoaded(configurationResponse)
        }

        override fun onConfigurationLoadingError(error: APIError) {
            callback.onConfigurationLoadingError(error)
        }
    }

    override fun fetchExternalStateRegistration(callback: SplashRepository.Callback) {
        // Uses the Facebook registration type with the Facebook user id from local storage.
        GetExternalStateRegistrationRequest(RegistrationType.FACEBOOK, localStorage.facebookUserId) { responseWrapper -> callback.onExternalStateRegistrationReceived(responseWrapper) }
                .execute()
    }

    override fun fetchCurrentUserLocation(callback: SplashRepository.Callback) {
        GeoIpRequest { responseWrapper -> callback.onUserLocationReceived(responseWrapper) }.execute()
    }

    override fun fetchUserConsents() {
        gdprManager.loadDefaultConsents()
    }

    override fun fetchAccessToken(callback: SplashRepository.Callback) {
        FetchAccessTokenRequest { responseWrapper -> callback.onAccessTokenReceived(responseWrapper) }.execute()
    }

    override fun updateCurrentUserLocation() {
        PutMeRequest { responseWrapper ->
            if (responseWrapper.result != null && responseWrapper.error == null) {
                Logger.d("PutMeRequest", "Updated user country code: " + responseWrapper.result!!.user.countryCode)
            }
        }.execute()
    }

    override fun fetchConfiguration(callback: SplashRepository.Callback) {
        if (configUpdateManager.shouldUpdateApplicationConfiguration()) {
            // The repository is set before loading so the manager fetches through this class.
            configUpdateManager.setRepository(this)
            Logger.d("ConfigUpdater", "Update config call from Splash")
            configUpdateManager.loadConfiguration(ConfigUpdateCallback(callback))
        } else {
            // When no update is due, the callback is notified and no request is made.
            callback.onConfigurationNotTimeToUpdate()
        }
    }
}
