/*
 * Decides, from the current user's consent list held by UserManager, whether GDPR rules apply,
 * whether the privacy block screen must be shown, and whether ads and data sales are allowed.
 * Consents enter through two requests: default registration consents are fetched into
 * registrationConsents, and edited consents are sent with PutUserConsentsRequest, after which the
 * user is refetched so userConsents reflects the server. After a save and refetch that both
 * succeed, the ads consent status kept in LocalStorage is reconciled and the accept listener is
 * notified. A running flag, set from outside through setGDPRActivityRunning, stops
 * showBlockActivity from starting the block screen while it is true.
 */
package com.evverel.features.gdpr

import android.content.Context
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUpdateCallback
import com.evverel.features.welcome.SplashScreenActivity
import com.evverel.model.domain.user.ConsentType
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.UserConsent
import com.evverel.network.error.APIError
import com.evverel.network.request.user.FetchUsersConsents
import com.evverel.network.request.user.PutUserConsentsRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.user.UserConsentsResponse
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.log.Logger

class GDPRManager(
    private val localStorage: LocalStorage,
    private val userManager: UserManager,
) {

    /**
     * Type of the ads consent kept in LocalStorage; NOT_SET means no decision has been recorded
     * yet, so the first reconciliation writes without marking a change.
     */
    enum class ConsentStatus {
        NOT_SET, GRANTED, REVOKED
    }

    /**
     * Read only by showBlockActivity as a guard against starting the block screen again.
     */
    private var gdprBlockActivityRunning = false

    /**
     * Filled by loadDefaultConsents; allApprovedConsents changes its items in place.
     */
    var registrationConsents: List<UserConsent> = listOf()
    var gdprAcceptLisener: GDPRAcceptListener? = null

    /**
     * Read through on every access with no cache, so it follows whatever user UserManager
     * currently holds.
     */
    val userConsents: List<UserConsent>
        get() = userManager.user.consents

    fun loadDefaultConsents(
        callback: UsersConsentsCallback = DefaultConsentsLoadCallback
    ) {
        // On an error or a null result registrationConsents keeps its old value, yet the callback
        // is still called with null, so the callback alone cannot tell success from failure.
        FetchUsersConsents { wrapper ->
            if (wrapper.error == null) {
                wrapper.result?.let {
                    // Assumes the result is a UserConsentsResponse; any other type throws
                    // ClassCastException.
                    registrationConsents = (it as UserConsentsResponse).consents
                }
            }
            callback.onUserConsentsUpdate(null)
        }.execute()
    }

    fun saveUserConsents(
        userConsents: List<UserConsent>,
        callback: NetworkActionCallback<ResponseOk>?
    ) {
        // The user is refetched whatever the save result was, and the callback gets the save's
        // wrapper, not the refetch result.
        PutUserConsentsRequest(userConsents) { wrapper ->
            userManager.forceUpdateCurrentUser(object : UserUpdateCallback() {
                override fun onSuccess(user: User) {
                    callback?.onNetworkActionDone(wrapper)
                    // Ads reconciliation and the listener run only when the save had no error and
                    // the refetch succeeded.
                    if (wrapper.error == null) {
                        updateCurrentAdsConsent()
                        gdprAcceptLisener?.onConsentsAccepted()
                    }
                }

                // A failed refetch still reports the save result, but it skips the ads update and
                // the listener.
                override fun onError(error: APIError) {
                    callback?.onNetworkActionDone(wrapper)
                }
            })
        }.execute()
    }

    fun acceptNonEuPrivacyPolicy(callback: NetworkActionCallback<ResponseOk>) {
        val nonEuConsent = userConsents.firstOrNull { consent ->
            consent.name == ConsentType.NON_EU_CONSENT
        }
        // Changes the consent object inside the current user's list before the whole list is sent;
        // with no NON_EU consent the list is sent unchanged.
        nonEuConsent?.value = true
        saveUserConsents(userConsents, callback)
    }

    /**
     * True only when GDPR is enabled and an enabled NON_EU consent exists whose value is still
     * false.
     */
    fun needUpdatePrivacyForNonEuUser(): Boolean {
        var isNonEuUpdateNeed = false
        if (isGDPREnabled) {
            val consentByType = userConsents
                .filter { consent: UserConsent ->
                    consent.name == ConsentType.NON_EU_CONSENT && consent.enabled
                }
                .firstOrNull()
            if (consentByType != null) {
                isNonEuUpdateNeed = !consentByType.value
            }
        }
        return isNonEuUpdateNeed
    }

    val isGDPREnabled: Boolean
        get() = AppConfiguration.instance().isGDPREnabled

    /**
     * Outside GDPR, or for non-EU users, ads count as accepted; otherwise a missing ADS consent
     * counts as not accepted.
     */
    val isAdsConsentAccepted: Boolean
        get() = if (isGDPREnabled && !isNonEuUser) {
            getAdConsent()?.value == true
        } else {
            true
        }

    fun needToShowGDPRConsents(): Boolean {
        var needToShowGDPRConsents = false
        if (!isNonEuUser && !AppConfiguration.instance().isHidingGDPRCheckboxesEnabled) {
            for (consent in userConsents) {
                // The NON_EU consent is skipped, so one unmet consent of any other type is enough
                // to show the screen.
                if (consent.name != ConsentType.NON_EU_CONSENT && !consent.isRequiredAndAccepted()) {
                    needToShowGDPRConsents = true
                    break
                }
            }
        }
        return needToShowGDPRConsents
    }

    private fun showGdprBlockActivity(context: Context): Boolean {
        var blockActivityStarted = false
        if (isGDPREnabled && needToShowGDPRConsents()) {
            Logger.d("GDPR", "Block activity start actually")
            GdprPrivacyBlockActivity.startActivity(context)
            blockActivityStarted = true
        } else {
            Logger.d(
                "GDPR",
                "No need to show GDPR Block activity now: isGDPREnabled() = $isGDPREnabled, needToShowGDPRConsents() = ${needToShowGDPRConsents()}"
            )
        }
        return blockActivityStarted
    }

    private fun getAdConsent(): UserConsent? {
        return userConsents.find { consent: UserConsent ->
            consent.name == ConsentType.ADS_CONSENT
        }
    }

    /**
     * Does nothing until terms and privacy are both accepted and an ADS consent exists. Example:
     * stored GRANTED and ADS value false sets the changed flag, then stores REVOKED; stored and
     * current values that match write nothing.
     */
    fun updateCurrentAdsConsent() {
        if (!isTermsAndPrivacyAccepted) return
        val adsUserConsent: Boolean =
            userConsents.firstOrNull { consent: UserConsent ->
                consent.name == ConsentType.ADS_CONSENT
            }?.value ?: return
        val currentAdsConsent = localStorage.getCurrentAdsConsent()
        Logger.d("AppLoginLogger", "currentAdsConsent = $currentAdsConsent")
        if (currentAdsConsent == ConsentStatus.NOT_SET) {
            if (adsUserConsent) {
                localStorage.setCurrentAdsConsent(ConsentStatus.GRANTED)
            } else {
                localStorage.setCurrentAdsConsent(ConsentStatus.REVOKED)
            }
        } else if (currentAdsConsent == ConsentStatus.GRANTED && !adsUserConsent) {
            localStorage.setCurrentAdsConsentChanged(true)
            localStorage.setCurrentAdsConsent(ConsentStatus.REVOKED)
            Logger.d("AppLoginLogger", "User ads consent changed on REVOKED")
        } else if (currentAdsConsent == ConsentStatus.REVOKED && adsUserConsent) {
            localStorage.setCurrentAdsConsentChanged(true)
            localStorage.setCurrentAdsConsent(ConsentStatus.GRANTED)
            Logger.d("AppLoginLogger", "User ads consent changed on GRANTED")
        }
    }

    val isTermsAndPrivacyAccepted: Boolean
        get() {
            val tos = userConsents.find { consent: UserConsent ->
                consent.name == ConsentType.TERMS_OF_USE
            }
            val pp = userConsents.find { consent: UserConsent ->
                consent.name == ConsentType.PRIVACY_POLICY
            }
            // Both consents must exist and be true; either one missing gives false.
            return !(tos == null || !tos.value || pp == null || !pp.value)
        }

    val isDataSalesEnabled: Boolean
        get() {
            // Non-EU users always count as enabled; otherwise the THIRD_PARTIES consent must exist
            // and be true.
            if (isNonEuUser) return true
            val adsConsent = userConsents.find { consent: UserConsent ->
                consent.name == ConsentType.THIRD_PARTIES_CONSENT
            }
            return !(adsConsent == null || !adsConsent.value)
        }

    val isNonEuUser: Boolean
        get() = isNonEuUser(userConsents)

    fun isNonEuUser(consents: List<UserConsent>): Boolean {
        val nonEuConsent = consents.find { consent: UserConsent ->
            consent.name == ConsentType.NON_EU_CONSENT
        }
        // Uses the consent's enabled flag, not its value.
        return !(nonEuConsent == null || !nonEuConsent.enabled)
    }

    fun isUserAgeRestricted(requiredAge: Int): Boolean {
        // Example: GDPR enabled, an EU user aged 15 and requiredAge 16 give true; a non-EU user
        // gives false at any age.
        return isGDPREnabled && currentUserAge < requiredAge && !isNonEuUser
    }

    val currentUserAge: Int
        get() = DateTimeUtils.getAge(localStorage.userBirthDate).toInt()

    /**
     * Reading this has a side effect: every enabled registration consent is set to true and stays
     * so in registrationConsents, while disabled ones keep their value.
     */
    val allApprovedConsents: List<UserConsent>?
        get() {
            registrationConsents.forEach { consent: UserConsent ->
                if (consent.enabled) {
                    consent.value = true
                }
            }
            return registrationConsents
        }

    fun setGDPRActivityRunning(gdprBlockActivityRunning: Boolean) {
        Logger.d("GDPR", "Block activity running = $gdprBlockActivityRunning")
        this.gdprBlockActivityRunning = gdprBlockActivityRunning
    }

    fun showBlockActivity(context: Context) {
        Logger.d("GDPR", "Request to show block GDPR view")
        // The splash screen and the block screen itself never start another block screen.
        if (gdprBlockActivityRunning || context is SplashScreenActivity ||
            context is GdprPrivacyBlockActivity
        ) {
            return
        }
        showGdprBlockActivity(context)
    }

    /**
     * No-op default, so loadDefaultConsents can be called without a callback.
     */
    object DefaultConsentsLoadCallback : UsersConsentsCallback {
        override fun onUserConsentsUpdate(user: User?) {
            // do nothing, default no operation listener
        }
    }

    interface UsersConsentsCallback {
        fun onUserConsentsUpdate(user: User?)
    }

    interface GDPRAcceptListener {
        fun onConsentsAccepted()
    }
}
