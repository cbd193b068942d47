/*
 * Implements AdManager around AppLovin MAX. It sets the user id and terms/privacy flow,
 * initializes the SDK, and from its callback starts the other partner SDKs enabled in remote
 * config. That callback sets isInitialized, which passConsentToAppLovin needs; before it runs,
 * consent calls only log. The CMP dialog is time-gated by a seconds timestamp in LocalStorage: the
 * first check stores now plus a configured delay, and later checks show the dialog once that
 * moment has passed. Huawei receives the stored CMP consent string for EU users.
 */
package com.evverel.advertisements

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.evverel.R
import com.evverel.advertisements.huawei.HuaweiAdManager
import com.evverel.advertisements.util.AdPartner
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.log.Logger
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.smaato.sdk.core.SmaatoSdk
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import net.pubnative.lite.sdk.HyBid

/**
 * The injected collaborators supply consent state (GDPRManager), persisted timestamps, consent
 * flags and interests (LocalStorage), the user, and the Huawei consent sink.
 */
class AdManagerImpl(
    private val application: Application,
    private val gdprManager: GDPRManager,
    private val localStorage: LocalStorage,
    private val userManager: UserManager,
    private val huaweiAdManager: HuaweiAdManager,
) : AdManager {

    private val TAG = "AppLoginLogger"
    /**
     * Reset at the start of every initAppLoginSDK call and set only inside the AppLovin init
     * callback. passConsentToAppLovin does nothing while it is false.
     */
    private var isInitialized: Boolean = false

    /**
     * Asks the AppLovin singleton directly instead of reading isInitialized.
     */
    override fun isAdSDKInitialized(context: Context): Boolean = AppLovinSdk.getInstance(context).isInitialized

    @Suppress("DEPRECATION")
    override fun initAppLoginSDK(context: Context, initCallback: () -> Unit) {
        // A new initialization makes consent calls wait again until its callback fires.
        isInitialized = false

        val settings = AppLovinSdkInitializationConfiguration
            .builder(context.getString(R.string.applovin_sdk_key), context)
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .build()

        val appLovinSdkSettings = AppLovinSdk.getInstance(context).settings
        // Sets the user's uid as the AppLovin user identifier before initialize is called.
        appLovinSdkSettings.userIdentifier = userManager.user.uid

        // Read once, before initialize. On the first check this call can also store the initial
        // CMP timestamp. The captured value later decides whether the dialog is shown.
        val isPrivacyPolicyEnabled = isPrivacyPolicyFlowSettingsEnabled()
        val privacySettings = appLovinSdkSettings.termsAndPrivacyPolicyFlowSettings
        privacySettings.isEnabled = isPrivacyPolicyEnabled
        // Each URL resource is a format string that receives the stored user language.
        privacySettings.privacyPolicyUri =
            Uri.parse(context.getString(R.string.preferencePrivacyRedirectUrl).format(localStorage.userLanguage))
        privacySettings.termsOfServiceUri =
            Uri.parse(context.getString(R.string.preferenceTermsRedirectUrl).format(localStorage.userLanguage))

        // The callback order matters: the flag is set first so consent calls succeed, then
        // partners start, then the caller's callback runs, and the dialog comes last.
        AppLovinSdk.getInstance(context).initialize(settings) { _ ->
            isInitialized = true

            Logger.d(TAG, "AppLovin SDK initialized.")
            initOtherAdsSDKIfNeeded()
            initCallback()

            if (isPrivacyPolicyEnabled && !hasPassedConsent()) {
                // This branch casts the context, so initAppLoginSDK must receive an Activity
                // whenever the dialog can be due.
                showConsentDialogForce(context as Activity) {}
            }
        }
    }

    override fun updateCmpDialogFirstTimeDelay() {
        if (isCMPDialogEnabled()) {
            // Stores a seconds timestamp of now plus the configured delay, and writes nothing when
            // the CMP dialog is disabled. Example: now 1000 s with delay 3600 stores 4600.
            localStorage.setCmpDialogShowTimestamp(
                System.currentTimeMillis() / 1000 + AppConfiguration.instance().cmpDialogFirstShowDelayInSeconds.toLong())
        }
    }

    override fun hasPassedConsent(): Boolean {
        // Consent counts as passed only when CMP is allowed and a non-empty CMP consent string has
        // been stored.
        return isCMPAllowed() && localStorage.getCMPConsentString().isNotEmpty()
    }

    override fun showConsentDialogForce(activity: Activity, onShowCallback: () -> Unit) {
        Logger.d(TAG, "showConsentDialog()")

        // onShowCallback runs after the CMP flow reports back, whether or not an error was given.
        AppLovinSdk.getInstance(activity).cmpService.showCmpForExistingUser(activity) { error ->
            error?.let {
                Logger.d(TAG, "showConsentDialog() - SUCCESS")
            }
            onShowCallback()
        }
    }

    private fun isPrivacyPolicyFlowSettingsEnabled(): Boolean {
        if (isCMPAllowed()) {
            val showCmpDialogTimestamp = localStorage.getCmpDialogShowTimestamp()
            val currentTimestamp = System.currentTimeMillis() / 1000

            // Zero means no time has been scheduled yet. This first pass only schedules and
            // returns false. Example: with 4600 stored, now 4601 returns true, but exactly 4600
            // does not, because the comparison is strict.
            if (showCmpDialogTimestamp == 0L) {
                Logger.d(
                    TAG,
                    "tryToShowConsentDialog(): First try to show, just set time to show in Prefs"
                )
                updateCmpDialogFirstTimeDelay()
            } else if (currentTimestamp > showCmpDialogTimestamp) {
                Logger.d(TAG, "tryToShowConsentDialog(): currentTime > showCmpDialogTimestamp")
                return true
            } else Logger.d(TAG, "tryToShowConsentDialog(): early to show CMP dialog")
        }
        return false
    }

    private fun isCMPDialogEnabled(): Boolean = AppConfiguration.instance().isAdMobCmpDialogEnabled

    /**
     * CMP is used only when the config flag is on and GDPRManager does not need to show its own
     * consents.
     */
    private fun isCMPAllowed(): Boolean = isCMPDialogEnabled() && !gdprManager.needToShowGDPRConsents()

    /**
     * Runs inside the AppLovin callback. Each partner starts only if its init is enabled and a
     * config with an appId exists. The order is Verve, Vungle, Smaato, InMobi, AdColony.
     */
    private fun initOtherAdsSDKIfNeeded() {
        val adConfigList = AppConfiguration.instance().adConfigs

        val verve = AdPartner.VERVE
        if (adConfigList.isInitEnabledFor(verve)) {
            adConfigList.getAdConfigFor(verve)?.run { initVerve(this.appId) }
        }

        val vungle = AdPartner.VUNGLE
        if (adConfigList.isInitEnabledFor(vungle)) {
            adConfigList.getAdConfigFor(vungle)?.run { initVungleSDK(this.appId) }
        }

        val smaato = AdPartner.SMAATO
        if (adConfigList.isInitEnabledFor(smaato)) {
            adConfigList.getAdConfigFor(smaato)?.run { initSmaato(this.appId) }
        }

        val inmobi = AdPartner.INMOBI
        if (adConfigList.isInitEnabledFor(inmobi)) {
            adConfigList.getAdConfigFor(inmobi)?.run { initInmobi(this.appId) }
        }

        val adcolony = AdPartner.ADCOLONY
        if (adConfigList.isInitEnabledFor(adcolony)) {
            adConfigList.getAdConfigFor(adcolony)?.run { initAdColony(this.appId) }
        }
    }

    private fun initVungleSDK(appId: String) {
        Logger.d(TAG, "Vungle init started.")
        // Success and error are only logged; a failure does not stop later partners.
        VungleAds.init(application, appId, object : InitializationListener {
            override fun onSuccess() {
                Logger.d(TAG, "Vungle SDK initialized.")
            }

            override fun onError(vungleError: VungleError) {
                Logger.d(TAG, "Vungle SDK initialization error: ${vungleError.code}")
            }
        })
    }

    private fun initSmaato(appId: String) {
        Logger.d(TAG, "Smaato init started.")
        SmaatoSdk.init(application, appId)
    }

    private fun initInmobi(appId: String) {
        Logger.d(TAG, "InMobi init started.")
        InMobiSdk.init(application, appId, null, object : SdkInitializationListener {
            // A non-null error means failure; either outcome is only logged.
            override fun onInitializationComplete(error: Error?) {
                if (error != null) {
                    Logger.d(TAG, "InMobi SDK initialization error: ${error.message}")
                } else {
                    Logger.d(TAG, "InMobi SDK initialized.")
                }
            }
        })
    }

    private fun initAdColony(appId: String) {
        Logger.d(TAG, "AdColony init started.")
        // Test mode is explicitly turned off before AdColony is configured.
        val appOptions = AdColonyAppOptions().apply {
            setTestModeEnabled(false)
        }
        AdColony.configure(application, appOptions, appId)
    }

    private fun initVerve(appId: String) {
        HyBid.initialize(appId, application)
        HyBid.setTestMode(true)
    }

    /**
     * Needs the AppLovin init callback to have run. Example: age 17 with a changed stored consent
     * applies GRANTED or REVOKED, then clears the flag; any other status changes nothing in
     * AppLovin but still clears it. Otherwise, at age 16 or more the GDPRManager ads consent is
     * applied; below 16 no consent call is made. Do-not-sell is set to false in that branch.
     */
    override fun passConsentToAppLovin() {
        Logger.d(TAG, "passConsentToAppLovin")
        if (isInitialized) {
            Logger.d(TAG, "AppLovin SDK initialized")
            Logger.d(TAG, "User consent changed = ${localStorage.isCurrentAdsConsentChanged()}")

            val userBirthDate = localStorage.userBirthDate
            // The age comes from the stored birth date and is truncated to Int before comparison
            // with MIN_AGE.
            val userAge = DateTimeUtils.getAge(userBirthDate).toInt()

            if (userAge >= MIN_AGE && localStorage.isCurrentAdsConsentChanged()) {
                val currentConsent = localStorage.getCurrentAdsConsent()
                when (currentConsent) {
                    GDPRManager.ConsentStatus.GRANTED -> grantConsentToAppLovin(application)
                    GDPRManager.ConsentStatus.REVOKED -> revokeConsentFromAppLovin(application)
                    else -> {}
                }
                localStorage.setCurrentAdsConsentChanged(false)
            } else {
                Logger.d(TAG, "User is under 16 or ads consent didn't change")
                Logger.d(TAG, "AppLovin consent applies")
                Logger.d(
                    TAG,
                    "User age = $userAge, adConsent = ${gdprManager.isAdsConsentAccepted}"
                )
                if (userAge >= MIN_AGE) {
                    setAgeRestricted(application, false)
                    if (gdprManager.isAdsConsentAccepted) {
                        grantConsentToAppLovin(application)
                    } else {
                        revokeConsentFromAppLovin(application)
                    }
                } else {
                    setAgeRestricted(application, true)
                }

                setDoNotSell(application, false)
            }
        } else {
            Logger.d(TAG, "AppLovin SDK NOT initialized. Waiting for it..")
        }
    }

    /**
     * granted defaults to true, so a call with only a context grants consent.
     */
    private fun grantConsentToAppLovin(context: Context, granted: Boolean = true) {
        Logger.d(TAG, "Grant consent to AppLovin")
        AppLovinPrivacySettings.setHasUserConsent(granted, context)
    }

    private fun revokeConsentFromAppLovin(context: Context) {
        Logger.d(TAG, "Revoke consent from AppLovin")
        AppLovinPrivacySettings.setHasUserConsent(false, context)
    }

    private fun setAgeRestricted(context: Context, isRestricted: Boolean) {
        Logger.d(TAG, "Set age restricted to $isRestricted")
    }

    private fun setDoNotSell(context: Context, notSell: Boolean) {
        Logger.d(TAG, "Set age restricted to $notSell")
        AppLovinPrivacySettings.setDoNotSell(notSell, context)
    }

    /**
     * Runs only when interests may be shared. It derives a gender label (ids other than 1 and 2
     * give UNKNOWN), a year of birth (logged only when positive) and stored interests (logged only
     * when non-empty).
     */
    override fun passUserInfoToAppLovin() {
        if (canPassInterestsToAdPartners()) {
            val user = userManager.user

            // Gender ids: 1 = female, 2 = male
            var userGender = "UNKNOWN"
            when (user.genderId) {
                1 -> userGender = "FEMALE"
                2 -> userGender = "MALE"
            }
            Logger.d(TAG, "Set userGender: $userGender")

            val yearOfBirth = DateTimeUtils.getYearOfBirth(user.birthDate)
            if (yearOfBirth > 0) {
                Logger.d(TAG, "Set yearOfBirth: $yearOfBirth")
            }

            val currentInterests = localStorage.getCurrentInterests()
            if (currentInterests.isNotEmpty()) {
                Logger.d(TAG, "Set interests: ${currentInterests.toList()}")
            }
        }
    }

    private fun canPassInterestsToAdPartners(): Boolean {
        // Non-EU users always qualify; EU users qualify only after accepting ads consent.
        return gdprManager.isNonEuUser || gdprManager.isAdsConsentAccepted
    }

    override fun passConsentToHuawei() {
        // Only users that GDPRManager does not mark as non-EU forward the stored CMP string, which
        // may be empty.
        if (!gdprManager.isNonEuUser) {
            val cmpConsentString = localStorage.getCMPConsentString()
            huaweiAdManager.setConsentString(cmpConsentString)
        }
    }

    private fun setupVerboseLogging() {}

    companion object {
        /**
         * Inclusive threshold: users aged 16 or more are treated as adults for consent.
         */
        const val MIN_AGE = 16
    }
}
