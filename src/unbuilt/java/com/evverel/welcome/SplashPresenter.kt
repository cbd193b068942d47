/*
 * Runs the splash screen's startup sequence. loadConfiguration asks the repository for
 * configuration, and one of its three result callbacks leads to either the update dialog or
 * reactToConfiguration. That step restarts payments, then gets an access token and geo-IP data and
 * starts a remote config update. Opening the next screen needs three things to happen, in any
 * order: the screen is chosen (shouldOpenWelcome or shouldOpenMainScreen),
 * onFirebaseRemoteConfigUpdated has fired, and updateAnimationStatus has been called. Whichever of
 * these comes last triggers the navigation.
 */
package com.evverel.welcome

import android.text.TextUtils
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ConfigUpdater
import com.evverel.configuration.FirebaseRemoteConfigManager
import com.evverel.core.stats.bi.trackers.BIVkSplitTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.ConfigurationResponse
import com.evverel.network.response.GeoIpResponse
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.payment.PaymentManager
import com.evverel.util.device.DeviceUtils
import com.evverel.util.log.Logger

/**
 * Presenter of the Splash screen is responsible for:
 * - obtaining configuration of the backend from corresponding [SplashRepository]
 * - discovering optimal next screen and invoking corresponding [SplashContract.View] method
 * - offering user to update application in a case of new version
 * - initiating all application components that depends on a loaded configuration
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
        private val appConfiguration: AppConfiguration) : SplashContract.Presenter, FirebaseRemoteConfigManager.FirebaseRemoteConfigCallback,
        SplashRepository.Callback {

    /**
     * Built first from the versions in appConfiguration, then rebuilt in onConfigurationLoaded so
     * it checks against the freshly loaded versions.
     */
    var appUpdateOfferChecker: AppUpdateOfferChecker
    /**
     * Set only by onFirebaseRemoteConfigUpdated; until then openWelcome and openMainScreen only
     * record the chosen screen.
     */
    private var isRemoteConfigUpdated: Boolean = false
    /**
     * Starts true, so navigation is held back until updateAnimationStatus clears it.
     */
    private var isAnimationRunning: Boolean = true
    private var shouldOpenWelcome: Boolean = false
    private var shouldOpenMainScreen: Boolean = false
    /**
     * Holds the navigation deferred while the animation runs; a later assignment replaces an
     * earlier one.
     */
    private var animationListener: AnimationListener? = null
    private var openingStatisticsLogger: OpeningStatisticsLogger
    private var isConfigurationLoading: Boolean = false

    init {
        appUpdateOfferChecker = DefaultAppUpdateOfferChecker(appVersionProvider = appVersionProvider,
                minimalRequiredAppVersion = appConfiguration.getUpdateEligibleVersions(),
                localStorage = localStorage)
        openingStatisticsLogger = AppOpeningStatisticsLogger(localStorage)
    }

    /**
     * For example, if the screen is already chosen and the remote config is updated, this runs the
     * stored listener. If the remote config is not yet updated, the listener is still null, and
     * onFirebaseRemoteConfigUpdated later navigates directly because this flag is now false.
     */
    override fun updateAnimationStatus() {
        isAnimationRunning = false
        animationListener?.onUpdate()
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

    override fun reactToConfiguration() {
        // Destroyed before init, so each configuration reaction restarts the payment manager
        // instead of initialising it on top of an earlier instance.
        paymentManager.destroy()
        paymentManager.init()
        resetShoutoutReboarding()
        trackAppOpenToStatistics()
        fetchAccessTokenDependData()
        if (localStorage.isUserLoggedIn) {
            repository.updateCurrentUserLocation()
        }
    }

    fun trackAppOpenToStatistics() {
        // Logs the opening only when openingStatisticsLogger, backed by localStorage, reports none
        // was recorded yet.
        if (!openingStatisticsLogger.wasApplicationOpened()) {
            openingStatisticsLogger.logApplicationOpening()
        }
    }

    fun fetchAccessTokenDependData() {
        // TextUtils.isEmpty is true for both a null and an empty token, so either case fetches a
        // new one.
        if (!TextUtils.isEmpty(localStorage.accessToken)) {
            makeGeoIpRequest()
            updateFirebaseRemoteConfig()
        } else {
            repository.fetchAccessToken(this)
        }
    }

    /**
     * With no token, geo-IP is skipped and the Ukraine flag is forced false. openNextScreen
     * records the intent, and the remote config update that follows opens the screen.
     */
    override fun onAccessTokenReceived(response: ResponseWrapper<AccessTokenResponse>) {
        response.result?.let {
            localStorage.setAccessToken(it.accessToken)
            makeGeoIpRequest()
            updateFirebaseRemoteConfig()
        } ?: run {
            localStorage.markLocationAsUkraine(false)
            openNextScreen()
            updateFirebaseRemoteConfig()
        }
    }

    private fun makeGeoIpRequest() {
        repository.fetchCurrentUserLocation(this)
    }

    override fun onUserLocationReceived(response: ResponseWrapper<GeoIpResponse>) {
        val userCountryCode: String? = response.result?.countryCode
        userCountryCode?.let {
            localStorage.setUserCountryCode(it)
            // The comparison ignores case, so "ua" also sets the flag.
            this.localStorage.markLocationAsUkraine(it.equals("UA", ignoreCase = true))
            if (appConfiguration.isVkSplitEnableForLocation(it)) {
                val isRegistrationDisabled = appConfiguration.shouldDisableVkRegistration()
                localStorage.setVkRegistrationDisabled(isRegistrationDisabled)
            } else {
                localStorage.resetVkSplit()
            }
        } ?: run {
            localStorage.clearVkSplitValue()
            localStorage.markLocationAsUkraine(false)
        }
        // Runs for both outcomes, so the next screen is chosen even when no location was received.
        sendVkSplitValue()
        openNextScreen()
    }

    private fun updateFirebaseRemoteConfig() {
        firebaseRemoteConfigManager.updateConfig(this)
    }

    private fun sendVkSplitValue() {
        if (localStorage.shouldSendVkSplit()) {
            BIVkSplitTracker().trackVkSplit()
        }
    }

    fun openNextScreen() {
        if (localStorage.isUserLoggedIn) {
            openMainScreen()
        } else {
            if (appConfiguration.isGDPREnabled) {
                // Has no callback here, so the consent request does not hold back navigation.
                repository.fetchUserConsents()
            }
            // Both the feature flag and a non-empty stored Facebook id are needed; otherwise the
            // welcome screen is chosen.
            if (appConfiguration.isOneClickFacebookRegistrationEnabled
                    && localStorage.getFacebookUserId().isNotEmpty()) {
                repository.fetchExternalStateRegistration(this)
            } else {
                openWelcome()
            }
        }
    }

    override fun onExternalStateRegistrationReceived(response: ResponseWrapper<User>) {
        // An error falls back to welcome. On success the one-click form opens at once, without
        // waiting for the remote config update or the animation.
        if (response.error != null) {
            openWelcome()
        } else {
            view?.openOneClickRegForm(response.result)
        }
    }

    private fun openWelcome() {
        shouldOpenWelcome = true
        // If the remote config is not yet updated, only the flag is kept, and
        // onFirebaseRemoteConfigUpdated calls this method again.
        if (isRemoteConfigUpdated) {
            if (isAnimationRunning) {
                animationListener = AnimationListener {
                    view?.openWelcomeScreen()
                }
            } else {
                view?.openWelcomeScreen()
            }
        }
    }

    private fun openMainScreen() {
        shouldOpenMainScreen = true
        if (isRemoteConfigUpdated) {
            if (isAnimationRunning) {
                animationListener = AnimationListener {
                    view?.openMainScreen()
                }
            } else {
                view?.openMainScreen()
            }
        }
    }

    private fun offerApplicationUpdateIfRequired() {
        // When the dialog is shown, reactToConfiguration is not called, so no token, geo-IP or
        // screen selection happens on this path.
        if (appUpdateOfferChecker.shouldOfferUpdate()) {
            view?.showUpdateDialog()
        } else {
            reactToConfiguration()
        }
    }

    override fun onConfigurationLoaded(configurationResponse: ConfigurationResponse) {
        // Each of the three configuration callbacks clears this flag, so a later loadConfiguration
        // can start a new fetch.
        isConfigurationLoading = false
        // The remaining steps are passed as a lambda to DeviceUtils.runEmulatorDetection, along
        // with the emulator flag from the loaded configuration.
        DeviceUtils.runEmulatorDetection(appConfiguration.isAppEnabledOnEmulator) {
            this.appUpdateOfferChecker = DefaultAppUpdateOfferChecker(appVersionProvider = appVersionProvider,
                    minimalRequiredAppVersion = appConfiguration.getUpdateEligibleVersions(),
                    localStorage = localStorage)
            this.appInitiator.initAppConfigurationDependentComponents()
            this.offerApplicationUpdateIfRequired()
            Logger.d("ConfigUpdater", "initial Config loaded")
            this.tryToStartConfigUpdater()
        }
    }

    override fun onConfigurationLoadingError(error: APIError) {
        isConfigurationLoading = false
        // On error, components are still initialised and the flow continues, but the config
        // updater is neither scheduled nor cancelled.
        appInitiator.initAppConfigurationDependentComponents()
        offerApplicationUpdateIfRequired()
    }

    override fun onConfigurationNotTimeToUpdate() {
        // Unlike the loaded path, this neither rebuilds the checker nor initialises components
        // before continuing.
        isConfigurationLoading = false
        offerApplicationUpdateIfRequired()
    }

    override fun onFirebaseRemoteConfigUpdated() {
        isRemoteConfigUpdated = true
        // If both flags were set, the main screen wins.
        if (shouldOpenMainScreen) {
            openMainScreen()
        } else if (shouldOpenWelcome) {
            openWelcome()
        }
    }

    private fun tryToStartConfigUpdater() {
        Logger.d("ConfigUpdater", "Trying to start config updater: ConfigUpdateEnabled = ${appConfiguration.isConfigUpdateEnabled}, ConfigUpdaterStarted = ${localStorage.isConfigUpdaterStarted}")
        if (appConfiguration.isConfigUpdateEnabled) {
            // Schedules only if localStorage says the updater has not started; when updates are
            // disabled, any scheduled ones are cancelled.
            if (!localStorage.isConfigUpdaterStarted) {
                ConfigUpdater.scheduleUpdate()
            }
        } else {
            ConfigUpdater.cancelUpdates()
        }
    }

    private fun resetShoutoutReboarding() {
        localStorage.setShouldShowShoutoutOnboarding(false)
    }

    override fun destroy() {
        // Every view call uses a safe call, so callbacks or a stored animation listener that
        // arrive after this do nothing to the view.
        view = null
    }

}
