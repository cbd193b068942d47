/*
 * Runs the app's startup sequence behind the splash screen and decides which screen opens next.
 * Configuration is loaded through the repository. Emulator detection then runs, and after it the
 * presenter either shows an update offer or fetches an access token, the geo-IP location and the
 * Firebase remote config. Navigation needs two gates: the remote config has been updated and the
 * splash animation has finished. The shouldOpen flags record the requested destination so
 * onFirebaseRemoteConfigUpdated can replay it, and animationListener holds a navigation that waits
 * for updateAnimationStatus. Calls that need the view do nothing once destroy has cleared it.
 */
package com.evverel.features.welcome

import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import com.evverel.configuration.firebase.FirebaseRemoteConfigManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.rlt.ConfigUpdater
import com.evverel.core.stats.bi.trackers.BIVkSplitTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.response.GeoIpResponse
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.device.DeviceUtils
import com.evverel.util.log.Logger

/**
 * Implements three callback roles so the repository and the remote config manager report back to
 * this same instance; appConfiguration defaults to the shared instance but can be injected for
 * tests.
 */
class SplashPresenter(
        private var view: SplashContract.View?,
        private val repository: SplashRepository,
        private val appVersionProvider: AppVersionProvider,
        private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
        private val firebaseStatisticManager: FirebaseStatisticManager,
        private val localStorage: LocalStorage,
        private val appInitiator: AppInitiator,
        private val paymentManager: PaymentManager,
        private val appConfiguration: AppConfiguration = AppConfiguration.instance()) : SplashContract.Presenter, FirebaseRemoteConfigManager.FirebaseRemoteConfigCallback, SplashRepository.Callback {
    /**
     * Built in init from the eligible versions known at construction, then rebuilt in
     * onConfigurationLoaded so it sees the freshly loaded versions.
     */
    var appUpdateOfferChecker: AppUpdateOfferChecker
    var openingStatisticsLogger: OpeningStatisticsLogger
    /**
     * Holds at most one deferred navigation; a later open call made while the animation runs
     * replaces it.
     */
    private var animationListener: AnimationListener? = null
    /**
     * These three flags remember the requested destination until the remote config arrives;
     * nothing resets them.
     */
    private var shouldOpenMainScreen: Boolean = false
    private var shouldOpenBirthdayPickerScreen: Boolean = false
    private var shouldOpenWelcome: Boolean = false
    /**
     * Starts true, so any navigation requested before updateAnimationStatus is deferred.
     */
    var isAnimationRunning: Boolean = true
    var isRemoteConfigUpdated: Boolean = false
    private var isConfigurationLoading: Boolean = false

    init {
        appUpdateOfferChecker = DefaultAppUpdateOfferChecker(appVersionProvider, appConfiguration.updateEligibleVersions,
                localStorage)
        openingStatisticsLogger = com.evverel.features.welcome.AppOpeningStatisticsLogger(localStorage)
    }

    /**
     * Called when the animation ends; it runs the deferred navigation, if any was stored.
     */
    override fun updateAnimationStatus() {
        isAnimationRunning = false
        if (animationListener != null) {
            animationListener!!.onUpdate()
        }
    }

    override fun loadConfiguration() {
        // A resume while a load is pending starts no second one, so its result proceeds once.
        if (isConfigurationLoading) {
            return
        }
        isConfigurationLoading = true
        repository.fetchConfiguration(this)
    }

    override fun logUserDataToFirebase() {
        if (localStorage.isUserLoggedIn) {
            firebaseStatisticManager.logUserDataFromPrefs()
        }
    }

    /**
     * Runs only when no update is offered: it clears the onboarding flag, logs the first app
     * opening, starts the token, location and remote config chain, and refreshes the stored
     * location for logged-in users.
     */
    override fun reactToConfiguration() {
        resetShoutoutReboarding()
        trackAppOpenToStatistics()
        fetchAccessTokenDependData()

        if (localStorage.isUserLoggedIn) {
            repository.updateCurrentUserLocation()
        }
    }

    override fun trackAppOpenToStatistics() {
        if (!openingStatisticsLogger.wasApplicationOpened()) {
            openingStatisticsLogger.logApplicationOpening()
        }
    }

    /**
     * With a stored token it goes straight to geo-IP and remote config; otherwise the chain
     * resumes in onAccessTokenReceived.
     */
    override fun fetchAccessTokenDependData() {
        if (!TextUtils.isEmpty(localStorage.getAccessToken())) {
            makeGeoIpRequest()
            updateFirebaseRemoteConfig()
        } else {
            repository.fetchAccessToken(this)
        }
    }

    /**
     * Both branches request the remote config so the navigation gate can open; on failure the
     * geo-IP step is skipped and the location is marked non-Ukrainian.
     */
    override fun onAccessTokenReceived(response: ResponseWrapper<AccessTokenResponse>) {
        val result = response.result
        if (result != null) {
            localStorage.setAccessToken(result.accessToken)

            makeGeoIpRequest()
            updateFirebaseRemoteConfig()
        } else {
            localStorage.markLocationAsUkraine(false)
            openNextScreen()
            updateFirebaseRemoteConfig()
        }
    }

    private fun makeGeoIpRequest() {
        repository.fetchCurrentUserLocation(this)
    }

    override fun onUserLocationReceived(response: ResponseWrapper<GeoIpResponse>) {
        // The comparison ignores case, so "ua" also marks the location as Ukraine.
        val countryCode = response.result?.countryCode
        if (countryCode != null) {
            localStorage.userCountryCode = countryCode
            localStorage.markLocationAsUkraine(countryCode.equals(UA_COUNTRY_CODE, true))

            if (appConfiguration.isVkSplitEnableForLocation(countryCode)) {
                localStorage.isVkRegistrationDisabled = appConfiguration.shouldDisableVkRegistration()
            } else {
                localStorage.resetVkSplit()
            }
        } else {
            // With no country code, the VK split value is cleared rather than reset.
            localStorage.clearVkSplitValue()
            localStorage.markLocationAsUkraine(false)
        }
        // Runs after the location is stored; destroy comes before init so that init starts from a
        // fresh state.
        initPaymentManager()
        sendVkSplitValue()
        openNextScreen()
    }

    private fun initPaymentManager() {
        paymentManager.destroy()
        paymentManager.init()
    }

    private fun updateFirebaseRemoteConfig() {
        firebaseRemoteConfigManager.updateConfig(this)
    }

    private fun sendVkSplitValue() {
        if (localStorage.shouldSendVkSplit()) {
            BIVkSplitTracker().trackVkSplit()
        }
    }

    /**
     * Priority order: an incomplete short registration, then a logged-in user, then the signed-out
     * path. The GDPR consent fetch is fire-and-forget. The one-click Facebook path needs both the
     * config switch and a stored Facebook user id.
     */
    @VisibleForTesting
    override fun openNextScreen() {
        if (localStorage.isIncompleteShortRegistrationSession) {
            openBirthdayPickerScreen()
        } else if (localStorage.isUserLoggedIn) {
            openMainScreen()
        } else {
            if (appConfiguration.isGDPREnabled()) {
                repository.fetchUserConsents()
            }
            if (appConfiguration.isOneClickFacebookRegistrationEnabled && localStorage.getFacebookUserId().isNotEmpty()) {
                repository.fetchExternalStateRegistration(this)
            } else {
                openWelcome()
            }
        }
    }

    /**
     * On an error the presenter falls back to welcome; a success opens the form at once, without
     * the remote config or animation gates.
     */
    override fun onExternalStateRegistrationReceived(response: ResponseWrapper<User>) {
        if (response.error != null) {
            openWelcome()
        } else if (view != null) {
            view!!.openOneClickRegForm(response.result)
        }
    }

    // Navigation waits for the remote config; while the splash animation runs it is deferred to the animation end.
    private fun openWelcome() {
        shouldOpenWelcome = true
        if (isRemoteConfigUpdated) {
            if (isAnimationRunning) {
                animationListener = object : AnimationListener {
                    override fun onUpdate() {
                        if (view != null) {
                            view!!.openWelcomeScreen()
                        }
                    }
                }
            } else if (view != null) {
                view!!.openWelcomeScreen()
            }
        }
    }

    /**
     * Uses the same two-gate logic as openWelcome.
     */
    private fun openMainScreen() {
        shouldOpenMainScreen = true
        if (isRemoteConfigUpdated) {
            if (isAnimationRunning) {
                animationListener = object : AnimationListener {
                    override fun onUpdate() {
                        if (view != null) {
                            view!!.openMainScreen()
                        }
                    }
                }
            } else if (view != null) {
                view!!.openMainScreen()
            }
        }
    }

    /**
     * Uses the same two-gate logic as openWelcome.
     */
    private fun openBirthdayPickerScreen() {
        shouldOpenBirthdayPickerScreen = true
        if (isRemoteConfigUpdated) {
            if (isAnimationRunning) {
                animationListener = object : AnimationListener {
                    override fun onUpdate() {
                        if (view != null) {
                            view!!.openBirthdayPickerScreen()
                        }
                    }
                }
            } else if (view != null) {
                view!!.openBirthdayPickerScreen()
            }
        }
    }

    /**
     * When an update is offered, startup stops at the dialog and reactToConfiguration is not
     * called here.
     */
    private fun offerApplicationUpdateIfRequired() {
        if (appUpdateOfferChecker.shouldOfferUpdate()) {
            if (view != null) {
                view!!.showUpdateDialog()
            }
        } else {
            reactToConfiguration()
        }
    }

    /**
     * All post-load work runs inside the emulator detection listener, so it only happens if that
     * listener is invoked.
     */
    override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
        isConfigurationLoading = false
        DeviceUtils.runEmulatorDetection(appConfiguration.isAppEnabledOnEmulator, DeviceUtils.EmulatorDetectListener {
            appUpdateOfferChecker = DefaultAppUpdateOfferChecker(appVersionProvider,
                    appConfiguration.updateEligibleVersions, localStorage)
            appInitiator.initAppConfigurationDependentComponents()
            offerApplicationUpdateIfRequired()
            Logger.d("ConfigUpdater", "initial Config loaded")
            tryToStartConfigUpdater()
        })
    }

    /**
     * On an error, startup continues with the existing configuration, and the config updater is
     * not touched.
     */
    override fun onConfigurationLoadingError(error: APIError) {
        isConfigurationLoading = false
        appInitiator.initAppConfigurationDependentComponents()
        offerApplicationUpdateIfRequired()
    }

    /**
     * Unlike the other two outcomes, this one skips initAppConfigurationDependentComponents.
     */
    override fun onConfigurationNotTimeToUpdate() {
        isConfigurationLoading = false
        offerApplicationUpdateIfRequired()
    }

    /**
     * Replays the pending destination. The birthday picker wins over main, and main wins over
     * welcome, if several flags are set.
     */
    override fun onFirebaseRemoteConfigUpdated() {
        isRemoteConfigUpdated = true
        if (shouldOpenBirthdayPickerScreen) {
            openBirthdayPickerScreen()
        } else if (shouldOpenMainScreen) {
            openMainScreen()
        } else if (shouldOpenWelcome) {
            openWelcome()
        }
    }

    /**
     * Schedules updates only when the stored flag says the updater has not started yet; a disabled
     * config cancels any scheduled updates.
     */
    private fun tryToStartConfigUpdater() {
        Logger.d("ConfigUpdater", "Trying to start config updater: ConfigUpdateEnabled = " + appConfiguration.isConfigUpdateEnabled + ", ConfigUpdaterStarted = " + localStorage.isConfigUpdaterStarted)
        if (appConfiguration.isConfigUpdateEnabled) {
            if (!localStorage.isConfigUpdaterStarted) {
                ConfigUpdater.scheduleUpdate()
            } // else the updater is already started
        } else {
            ConfigUpdater.cancelUpdates()
        }
    }

    private fun resetShoutoutReboarding() {
        localStorage.setShouldShowShoutoutOnboarding(false)
    }

    /**
     * Only drops the view; pending callbacks still run, but their view-guarded calls do nothing.
     */
    override fun destroy() {
        view = null
    }

    companion object {
        private const val UA_COUNTRY_CODE = "UA"
    }
}
