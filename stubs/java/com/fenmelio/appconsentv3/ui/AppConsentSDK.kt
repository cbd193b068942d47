// Stand-in for the AppConsent v3 consent (CMP) SDK's entry point, which no registry serves.
// Initialization succeeds at once with an AppConsent that has no notice to show (see AppConsent).
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.model.ACConfiguration

object AppConsentSDK {

    var instance: AppConsent? = null
        private set

    val isSdkInitialized: Boolean
        get() = instance != null

    fun initialize(appKey: String, configuration: ACConfiguration, onReady: (AppConsent) -> Unit) {
        val appConsent = instance ?: AppConsent().also { instance = it }
        onReady(appConsent)
    }
}
