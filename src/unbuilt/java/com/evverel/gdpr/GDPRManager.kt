/*
 * Decides the GDPR consent state of the current user and keeps it in step with the server and
 * local storage. Consent reads come from the user held by userManager. saveUserConsents sends a
 * list, then force-refreshes that user; only after a successful refresh, and only when the save
 * had no error, does it sync the stored ads consent status and notify gdprAcceptLisener.
 * Registration consents are a separate list, filled by loadDefaultConsents or
 * setRegistrationConsents. showBlockActivity opens the privacy block screen only when the running
 * flag is false, GDPR is enabled and consents still need showing.
 */
package com.evverel.gdpr

import android.content.Context
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.GdprPrivacyBlockActivity
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.ConsentType
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.UserConsent
import com.evverel.network.error.APIError
import com.evverel.network.request.user.FetchUsersConsents
import com.evverel.network.request.user.PutUserConsentsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.user.UserManager
import com.evverel.user.UserUpdateCallback
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.log.Logger
import com.evverel.welcome.SplashScreenActivity

class GDPRManager(
    private val localStorage: LocalStorage,
    private val userManager: UserManager
) {

    /**
     * Notified only after a save with no error is followed by a successful user refresh, and
     * skipped while null.
     */
    var gdprAcceptLisener: GDPRAcceptListener? = null
    /**
     * Changed only through setGDPRActivityRunning. While it is true, showBlockActivity starts
     * nothing, so if it is never set back to false the block screen is not shown again.
     */
    private var gdprBlockActivityRunning: Boolean = false
    /**
     * Consents offered at registration, kept apart from the user's stored consents. The list stays
     * empty until loadDefaultConsents succeeds or setRegistrationConsents is called.
     */
    private var registrationConsents = emptyList<UserConsent>()

    interface UsersConsentsCallback {
        fun onUserConsentsUpdate(user: User?)
    }

    interface GDPRAcceptListener {
        fun onConsentsAccepted()
    }

    /**
     * Default for loadDefaultConsents when the caller does not need to know that the fetch
     * finished.
     */
    object DefaultConsentsLoadCallback : UsersConsentsCallback {
        override fun onUserConsentsUpdate(user: User?) {
            // Do nothing
        }
    }

    /**
     * updateCurrentAdsConsent treats NOT_SET as no status recorded yet, so it writes the first
     * value without flagging a change.
     */
    enum class ConsentStatus {
        NOT_SET,
        GRANTED,
        REVOKED
    }

    /**
     * Reads the consents of the user userManager currently holds, so the result changes once
     * forceUpdateCurrentUser refreshes that user.
     */
    fun getUserConsents(): List<UserConsent> {
        return userManager.user.consents
    }

    fun loadDefaultConsents(callback: UsersConsentsCallback = DefaultConsentsLoadCallback) {
        FetchUsersConsents { result ->
            if (result.error == null && result.result != null) {
                setRegistrationConsents(result.result.consents)
            }
            // The callback runs on both success and failure, and it always receives null as the
            // user.
            callback.onUserConsentsUpdate(null)
        }.execute()
    }

    fun getCurrentUserAge(): Int {
        // The age comes from the birth date kept in local storage, not from the user object, and
        // the value from getAge is converted with toInt.
        val currentAge = DateTimeUtils.getAge(localStorage.getUserBirthDate())
        return currentAge.toInt()
    }

    fun saveUserConsents(consents: List<UserConsent>, callback: NetworkActionCallback<ResponseOk>?) {
        // The save result is held until the user refresh ends, so the caller's callback fires only
        // after that refresh, whichever way the refresh ends.
        val request = PutUserConsentsRequest(consents) { result ->
            val updateCallback = object : UserUpdateCallback() {
                override fun onSuccess(user: User) {
                    // The caller gets the original save result. The ads sync and the accept
                    // listener run only when that save had no error.
                    callback?.onNetworkActionDone(result)
                    if (result.error == null) {
                        updateCurrentAdsConsent()
                        gdprAcceptLisener?.onConsentsAccepted()
                    }
                }

                override fun onError(error: APIError) {
                    // If the refresh fails, the caller still gets the save result, but the ads
                    // consent is not synced and the listener is not told.
                    callback?.onNetworkActionDone(result)
                }
            }
            userManager.forceUpdateCurrentUser(updateCallback)
        }
        request.execute()
    }

    fun acceptNonEuPrivacyPolicy(callback: NetworkActionCallback<ResponseOk>) {
        // The matched consent object is changed in place, so the list passed to saveUserConsents
        // below already carries value = true. If no NON_EU_CONSENT exists, the current list is
        // saved unchanged.
        val consents = getUserConsents().firstOrNull { consent -> consent.name == ConsentType.NON_EU_CONSENT }
        consents?.value = true
        saveUserConsents(getUserConsents(), callback)
    }

    /**
     * True only when GDPR is enabled and an enabled NON_EU_CONSENT still has value false. A
     * missing or disabled one gives false.
     */
    fun needUpdatePrivacyForNonEuUser(): Boolean {
        if (isGDPREnabled()) {
            val consents = getUserConsents().firstOrNull { consent ->
                consent.name == ConsentType.NON_EU_CONSENT && consent.enabled
            }
            if (consents != null && !consents.value) {
                return true
            }
        }
        return false
    }

    fun isGDPREnabled(): Boolean {
        return AppConfiguration.instance().isGDPREnabled
    }

    fun isAdsConsentAccepted(): Boolean {
        // Non-EU users, and any setup with GDPR off, count as accepted. Otherwise a missing ads
        // consent counts as not accepted.
        if (isGDPREnabled() && !isNonEuUser()) {
            val consent = getAdConsent()
            if (consent == null || !consent.value) {
                return false
            }
        }
        return true
    }

    fun needToShowGDPRConsents(): Boolean {
        // This does not check isGDPREnabled; showGdprBlockActivity does that itself.
        if (isNonEuUser() || AppConfiguration.instance().isHidingGDPRCheckboxesEnabled) {
            return false
        }

        // The first consent other than NON_EU_CONSENT that fails isRequiredAndAccepted gives true.
        // An empty list gives false.
        getUserConsents().forEach { consent ->
            if (consent.name != ConsentType.NON_EU_CONSENT) {
                if (!consent.isRequiredAndAccepted()) {
                    return true
                }
            }
        }
        return false
    }

    private fun showGdprBlockActivity(context: Context): Boolean {
        if (isGDPREnabled() && needToShowGDPRConsents()) {
            Logger.d("GDPR", "Block activity start actually")
            GdprPrivacyBlockActivity.startActivity(context)
            return true
        } else {
            // The log message calls both checks again to report their values.
            Logger.d(
                "GDPR",
                "No need to show GDPR Block activity now: isGDPREnabled() = ${isGDPREnabled()}, needToShowGDPRConsents() = ${needToShowGDPRConsents()}"
            )
            return false
        }
    }


    /**
     * The first ADS_CONSENT among the user's consents, or null when there is none.
     */
    private fun getAdConsent(): UserConsent? =
        getUserConsents().firstOrNull { consent -> consent.name == ConsentType.ADS_CONSENT }

    /**
     * Runs only after terms and privacy are accepted. If there is no ads consent, nothing is
     * synced.
     */
    internal fun updateCurrentAdsConsent() {
        if (!isTermsAndPrivacyAccepted()) {
            return
        }
        val adsConsents = getUserConsents().filter { consent -> consent.name == ConsentType.ADS_CONSENT }
        val consentValue = adsConsents.firstOrNull()?.value ?: return
        val currentAdsConsent = localStorage.getCurrentAdsConsent()
        Logger.d("GDPRMopub", "currentAdsConsent = $currentAdsConsent")
        // This is the first recorded status, so it is stored from the consent value without
        // setting the changed flag. For example, NOT_SET with value true stores GRANTED only.
        if (currentAdsConsent == ConsentStatus.NOT_SET) {
            if (consentValue) {
                localStorage.setCurrentAdsConsent(ConsentStatus.GRANTED)
            } else {
                localStorage.setCurrentAdsConsent(ConsentStatus.REVOKED)
            }
            return
        }
        // When the value disagrees with the stored status, the changed flag is set and the new
        // status is stored, so GRANTED with value false becomes REVOKED with changed set to true.
        // When they already agree, nothing is written, and the flag is never cleared here.
        if (currentAdsConsent == ConsentStatus.GRANTED && !consentValue) {
            localStorage.setCurrentAdsConsentChanged(true)
            localStorage.setCurrentAdsConsent(ConsentStatus.REVOKED)
            Logger.d("GDPRMopub", "User ads consent changed on REVOKED")
        } else if (currentAdsConsent == ConsentStatus.REVOKED && consentValue) {
            localStorage.setCurrentAdsConsentChanged(true)
            localStorage.setCurrentAdsConsent(ConsentStatus.GRANTED)
            Logger.d("GDPRMopub", "User ads consent changed on GRANTED")
        }
    }

    fun isTermsAndPrivacyAccepted(): Boolean {
        // Both TERMS_OF_USE and PRIVACY_POLICY must exist with value true. A missing one counts as
        // not accepted.
        val termsConsent = getUserConsents().firstOrNull { consent -> consent.name == ConsentType.TERMS_OF_USE }
        val privacyConsent = getUserConsents().firstOrNull { consent -> consent.name == ConsentType.PRIVACY_POLICY }
        return termsConsent?.value == true && privacyConsent?.value == true
    }

    fun isNonEuUser(): Boolean {
        return isNonEuUser(getUserConsents())
    }

    fun isNonEuUser(consents: List<UserConsent>): Boolean {
        // Decided by whether a NON_EU_CONSENT is present and enabled, not by its value. A missing
        // one gives false.
        val nonEuConsent = consents.firstOrNull { consent -> consent.name == ConsentType.NON_EU_CONSENT }
        return nonEuConsent?.enabled == true
    }

    fun isUserAgeRestricted(minimalAge: Int): Boolean {
        // Restricted only when GDPR is enabled, the user is not non-EU and the stored age is under
        // minimalAge. For example, age 15 with minimalAge 16 is restricted, while age 16 is not.
        return isGDPREnabled() && getCurrentUserAge() < minimalAge && !isNonEuUser()
    }

    fun getAllApprovedConsents(): List<UserConsent> {
        // Sets value to true in place on every enabled registration consent and returns that same
        // list, so later getRegistrationConsents calls see the change. Disabled consents keep
        // their values.
        registrationConsents.forEach { consent ->
            if(consent.enabled){
                consent.value = true
            }
        }
        return registrationConsents
    }

    fun setRegistrationConsents(registrationConsents: List<UserConsent>) {
        // Stores the caller's list reference as it is, so getAllApprovedConsents later changes the
        // caller's own consent objects.
        this.registrationConsents = registrationConsents
    }

    fun getRegistrationConsents(): List<UserConsent> {
        return registrationConsents
    }

    fun setGDPRActivityRunning(running: Boolean) {
        Logger.d("GDPR", "Block activity running = $running")
        gdprBlockActivityRunning = running
    }

    fun showBlockActivity(context: Context) {
        Logger.d("GDPR", "Request to show block GDPR view")
        // Skipped while the block screen is flagged as running, or when the context is the splash
        // or block activity itself. This keeps the block screen from opening over itself or during
        // the splash screen.
        if (!gdprBlockActivityRunning && context !is SplashScreenActivity && context !is GdprPrivacyBlockActivity) {
            showGdprBlockActivity(context)
        }
    }
}
