/*
 * Adapts a third-party consent SDK to the CMPManager contract, gated by remote configuration and
 * by whether GDPR consents are still pending. On its first run, initCMP schedules the first
 * display by storing a show time in Unix seconds; on later runs it shows the dialog once that time
 * has passed. showConsentDialog initializes the SDK lazily, and the init callback stores the
 * instance, registers the notice listener and attempts a display. Each display attempt ends either
 * in an update check or in notifyAllConsentListeners. That method passes the stored consent string
 * to queued listeners and empties the queue, but only when consent is given.
 */
package com.evverel.advertisements.cmp

import android.content.Context
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.AppConsentSDK
import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener
import com.fenmelio.appconsentv3.ui.model.ACConfiguration

class SFBXCmpManager(
    private val context: Context,
    private val gdprManager: GDPRManager,
    private val statisticsManager: StatisticsManager,
    private val localStorage: LocalStorage,
    private val crashlyticsHelper: CrashlyticsHelper,
) : CMPManager {

    /**
     * Set either by the SDK init callback or from the SDK singleton; while it is null, display
     * attempts return false and isConsentGiven reports false.
     */
    private var appConsent: AppConsent? = null
    /**
     * Pending listeners; each is called at most once, because the list is cleared after a
     * notification pass with consent given.
     */
    private val consentStringListeners: MutableList<ConsentStringListener> = ArrayList()
    override fun initCMP() {
        Logger.d(TAG, "tryToShowConsentDialog()")
        if (isCMPAllowed()) {
            // Stored in Unix seconds; zero means no show time has been scheduled yet.
            val cmpDialogShowTimestamp = localStorage.getCmpDialogShowTimestamp()
            val currentTime = System.currentTimeMillis() / 1000
            // Example: a first run at 1000 s with a 60 s delay stores 1060, so nothing is shown
            // yet; a run at 1060 is still early, and a run at 1061 shows the dialog.
            if (cmpDialogShowTimestamp == 0L) {
                Logger.d(
                    TAG, "tryToShowConsentDialog(): First try to show, just set time to show in Prefs"
                )
                updateCmpDialogFirstTimeDelay()
            } else if (currentTime > cmpDialogShowTimestamp) {
                Logger.d(TAG, "tryToShowConsentDialog(): currentTime > showCmpDialogTimestamp")
                showConsentDialog()
            } else {
                Logger.d(TAG, "tryToShowConsentDialog(): early to show CMP dialog")
            }
        }
    }

    /**
    Check if we can show CMP dialog &&
    Check if we should show GDPR dialog &&
    if we should show GDPR dialog -> wait GDPR action
     */
    override fun isCMPAllowed(): Boolean = isCMPDialogEnabled() &&
        !gdprManager.needToShowGDPRConsents()

    override fun showConsentDialog(force: Boolean) {
        // Initialization is asynchronous, so on this branch the display attempt happens in the
        // init callback instead of here.
        if (!AppConsentSDK.isSdkInitialized) {
            initCmpModule()
        } else {
            if (appConsent == null) {
                appConsent = AppConsentSDK.instance
            }
            tryToDisplayCmpAndCheckUpdateIfNeeded(force)
        }
    }

    /**
     * Do not invoke it directly, use showConsentDialog() for init and other one.
     * @see showConsentDialog
     */
    private fun initCmpModule() {
        val configuration = ACConfiguration.Builder()
            .setForceApplyGDPR(true)
            .setFullScreenMode(FULL_SCREEN_MODE)
            .build()
        Logger.d(TAG, "showConsentDialog(): init..")

        AppConsentSDK.initialize(
            context.getString(
                R.string.sfbx_app_key
            ),
            configuration,
        ) { appConsentInitialized: AppConsent ->
            this@SFBXCmpManager.appConsent = appConsentInitialized
            appConsent?.setOnPresentNoticeListener(dialogConsentListener)
            tryToDisplayCmpAndCheckUpdateIfNeeded()
        }
    }

    /**
     * If a notice is available on the backend or exists which was already presented,
     * return true as the notice can be presented, else return false.
     */
    private fun tryToDisplayCMP(force: Boolean = false): Boolean {
        Logger.d(TAG, "tryToDisplayCMP() force = $force")
        // A null SDK instance counts as not displayed.
        return appConsent?.tryToDisplayNotice(force) ?: false
    }

    private fun tryToDisplayCmpAndCheckUpdateIfNeeded(force: Boolean = false) {
        Logger.d(TAG, "tryToDisplayCmpAndCheckUpdateIfNeeded()")
        // When nothing was presented, an update check follows; a presented notice goes straight to
        // listener notification.
        if (!tryToDisplayCMP(force)) {
            checkIfNoticeHasBeenUpdated()
        } else {
            notifyAllConsentListeners()
        }
    }

    /**
     * The notice presented but already was updated on the backend and waiting to showing new one
     */
    private fun checkIfNoticeHasBeenUpdated() {
        Logger.d(TAG, "checkIfNoticeHasBeenUpdated()")
        appConsent?.checkForUpdate(
            onSuccess = { hasUpdate ->
                if (hasUpdate) {
                    // Stored consent is cleared before the renewed display attempt; listeners are
                    // not notified on this branch.
                    appConsent?.clearConsent()
                    tryToDisplayCMP()
                } else {
                    notifyAllConsentListeners()
                }
            },
            onError = {
                notifyAllConsentListeners()
            }
        )
    }

    override fun updateCmpDialogFirstTimeDelay() {
        if (isCMPDialogEnabled()) {
            val currentTime = System.currentTimeMillis() / 1000
            val delay = AppConfiguration.instance().cmpDialogFirstShowDelayInSeconds
            // The delay is in seconds, matching the seconds-based timestamp that initCMP reads;
            // when the dialog is disabled nothing is stored, so the previous value stays.
            localStorage.setCmpDialogShowTimestamp(currentTime + delay.toLong())
        }
    }

    override fun isConsentGiven(): Boolean = appConsent?.consentGiven() ?: false

    /**
      notify all listeners with the consent string; method should be called in case of consent was given/its string fetched/ etc
     */
    private fun notifyAllConsentListeners() {
        // Without given consent, the listeners stay queued for a later call.
        if (isConsentGiven()) {
            val consentString = getCMPConsentString()
            Logger.d(TAG, "notifyAllConsentListeners: consentString = $consentString")
            for (consentStringListener in consentStringListeners) {
                Logger.d(TAG, "notifying: $consentStringListener")
                consentStringListener.onResult(consentString)
            }
            // The list is cleared after the loop rather than inside it, so it is not changed while
            // being iterated.
            consentStringListeners.clear()
        }
    }

    /**
     * Both outcomes end in notifyAllConsentListeners, so queued listeners get a chance to run
     * after either a success or an SDK error.
     */
    private val dialogConsentListener: OnPresentNoticeListener =
        object : OnPresentNoticeListener {
            override fun presentConsentGiven() {
                Logger.d(TAG, "onConsentGiven: send track")
                statisticsManager.addInstantEvent(StatisticEventType.CMP_WAS_SHOWN)
                notifyAllConsentListeners()
            }

            override fun presentConsentError(t: Throwable?) {
                Logger.d(TAG, "onError: error = ${t?.cause?.message}")
                // Only the cause is reported; a Throwable without a cause is not sent to crash
                // reports.
                t?.cause?.let { crashlyticsHelper.logException(it) }
                notifyAllConsentListeners()
            }
        }

    private fun isCMPDialogEnabled(): Boolean =
        AppConfiguration.instance().isCmpDialogEnabled

    /**
     * Read from local storage, not from the SDK instance.
     */
    private fun getCMPConsentString(): String =
        localStorage.getCMPConsentString()

    companion object {
        // Passed to the SDK configuration built in initCmpModule.
        private const val FULL_SCREEN_MODE = false
        private const val TAG = "SFBXCmpManager"
    }
}
