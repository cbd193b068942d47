/*
 * Decides whether and when the Smart CMP consent dialog is shown. It works from the GDPR status
 * and a stored next-show time in epoch seconds. initialize first passes the EU flag to the consent
 * library. It then either schedules a first show after a configured delay or, once the stored time
 * has passed, registers itself as the library's listener. The library calls back
 * onShowConsentToolRequest, which routes to showConsentToolsIfNeeded. There, non-EU users get all
 * purposes allowed and age-restricted users get all purposes revoked. Anyone else sees the dialog
 * when the library allows it, and the next show time then moves forward by the configured period.
 */
package com.evverel.util

import com.evverel.advertisements.AdManagerImpl
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.features.gdpr.GDPRManager
import com.evverel.storage.prefs.AppPreferences
import com.evverel.util.smartad.ConsentCmpManager
import com.smartadserver.android.smartcmp.consentstring.ConsentString
import com.smartadserver.android.smartcmp.manager.ConsentManagerListener
import com.smartadserver.android.smartcmp.model.VendorList

class SmartAdCmpManager
constructor(private val gdprManager: GDPRManager,
            private val consentManager: ConsentCmpManager,
            private val statisticsManager: StatisticsManager,
            private val appPreferences: AppPreferences) : ConsentManagerListener {

    fun initialize() {
        consentManager.initPreferences(!gdprManager.isNonEuUser)

        // Nothing beyond the preference setup happens unless the config enables the dialog and the
        // GDPR consent screen is no longer pending.
        if (AppConfiguration.instance().isCmpDialogEnabled && !gdprManager.needToShowGDPRConsents()) {
            val cmpDialogShowTimestamp = appPreferences.cmpDialogShowTimestamp
            // Positive only once the stored time lies in the past; for example, stored 1000 and
            // now 1200 gives 200, so init runs, while a future time gives a negative value and
            // this launch skips it.
            val timeDiff = System.currentTimeMillis() / 1000 - cmpDialogShowTimestamp

            // No timestamp stored yet: schedule the first dialog after the configured delay
            if (cmpDialogShowTimestamp == 0L) {
                // On this first path init is not called, so no listener is registered until a
                // later initialize finds the delay elapsed.
                updateCmpDialogFirstTimeDelay()
            } else if (timeDiff > 0) {
                consentManager.init(this)
            }
        }
    }

    override fun onShowConsentToolRequest(consentString: ConsentString?, vendorList: VendorList?) {
        showConsentToolsIfNeeded(vendorList)
    }

    // Order matters: the non-EU check wins over the age check, and only users passing both can see
    // the dialog.
    fun showConsentToolsIfNeeded(vendorList: VendorList?) {
        if (gdprManager.isNonEuUser) {
            consentManager.allowAllPurposes()
            return
        }
        if (gdprManager.isUserAgeRestricted(AdManagerImpl.MIN_AGE)) {
            consentManager.revokeAllPurposes()
            return
        }
        if (consentManager.canShowDialog()) {
            consentManager.showConsentDialog()
            // Stores now plus the period, so initialize skips init on later launches until that
            // period has passed.
            appPreferences.setCmpDialogShowTimestamp(System.currentTimeMillis() / 1000 + AppConfiguration.instance().cmpDialogShowPeriodInSeconds)
            // vendorList must be non-null here, since the !! throws otherwise.
            statisticsManager.addInstantEvent(StatisticEventType.CMP_WAS_SHOWN, vendorList!!.version.toString())
        }
    }

    // Reads the enabled flag again, so calling this while the dialog is disabled leaves the stored
    // time unchanged.
    fun updateCmpDialogFirstTimeDelay() {
        if (AppConfiguration.instance().isCmpDialogEnabled()) {
            appPreferences.setCmpDialogShowTimestamp(System.currentTimeMillis() / 1000 + AppConfiguration.instance().cmpDialogFirstShowDelayInSeconds)
        }
    }

    fun getConsentString() : String {
        return consentManager.getConsentString()
    }
}
