/*
 * Supplies the splash screen's remote data: external registration state, location, access token,
 * default consents and configuration. Each fetch starts a network request and passes the raw
 * response wrapper to the SplashRepository callback. Configuration goes through
 * ConfigUpdateManager, which is handed this repository before loading. When the manager says no
 * update is due, the callback is told so instead. The network loading itself is inherited from
 * RemoteConfigurationRepository.
 */
package com.evverel.features.welcome

import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.signup.view.RegistrationType
import com.evverel.network.error.APIError
import com.evverel.network.request.GeoIpRequest
import com.evverel.network.request.registration.GetExternalStateRegistrationRequest
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.request.user.PutMeRequest
import com.evverel.network.response.ConfigurationResponse
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger

class RemoteSplashRepository(
        private val gdprManager: GDPRManager,
        private val localStorage: LocalStorage,
        private val configUpdateManager: ConfigUpdateManager
) : RemoteConfigurationRepository(), SplashRepository {

    /**
     * Adapts the splash callback to the configuration callback that ConfigUpdateManager takes,
     * forwarding both outcomes unchanged.
     */
    private class ConfigUpdateCallback(private val callback: SplashRepository.Callback) : ConfigurationRepository.Callback {

        override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
            callback.onConfigurationLoaded(configurationResponse)
        }

        override fun onConfigurationLoadingError(error: APIError) {
            callback.onConfigurationLoadingError(error)
        }
    }

    override fun fetchExternalStateRegistration(callback: SplashRepository.Callback) {
        // Asks for registration state for the Facebook user id kept in local storage; the wrapper
        // is passed on without checking its result or error.
        GetExternalStateRegistrationRequest(RegistrationType.FACEBOOK, localStorage.getFacebookUserId()) { APIResponseWrapper ->
            callback.onExternalStateRegistrationReceived(APIResponseWrapper)
        }.execute()
    }

    override fun fetchCurrentUserLocation(callback: SplashRepository.Callback) {
        GeoIpRequest { APIResponseWrapper ->
            callback.onUserLocationReceived(APIResponseWrapper)
        }.execute()
    }

    /**
     * Takes no callback, so loading the default consents is left entirely to GDPRManager.
     */
    override fun fetchUserConsents() {
        gdprManager.loadDefaultConsents()
    }

    override fun fetchAccessToken(callback: SplashRepository.Callback) {
        FetchAccessTokenRequest { APIResponseWrapper ->
            callback.onAccessTokenReceived(APIResponseWrapper)
        }.execute()
    }

    /**
     * Sends an update of the current user with no callback to the caller; only a reply with a
     * result and no error is logged, and failures are dropped.
     */
    override fun updateCurrentUserLocation() {
        PutMeRequest {
            if (it.result != null && it.error == null) {
                Logger.d("PutMeRequest", "Updated user country code: ${it.result.user.countryCode}")
            }
        }.execute()
    }

    override fun fetchConfiguration(callback: SplashRepository.Callback) {
        if (configUpdateManager.shouldUpdateApplicationConfiguration()) {
            // This repository, which inherits the remote loadConfiguration, is given to the
            // manager just before the load is requested.
            configUpdateManager.setRepository(this)
            Logger.d("ConfigUpdater", "Update config call from Splash")
            configUpdateManager.loadConfiguration(ConfigUpdateCallback(callback))
        } else {
            callback.onConfigurationNotTimeToUpdate()
        }
    }
}
