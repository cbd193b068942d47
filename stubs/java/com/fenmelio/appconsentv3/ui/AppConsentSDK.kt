// Stand-in for the AppConsent CMP SDK (com.fenmelio.appconsentv3 public API; its pieces in the tree
// lack these classes and it is not on the registry).
package com.fenmelio.appconsentv3.ui

import com.fenmelio.appconsentv3.AppConsent
import com.fenmelio.appconsentv3.ui.model.ACConfiguration

object AppConsentSDK {

    var instance: AppConsent? = null
        private set

    val isSdkInitialized: Boolean
        get() = instance != null

    fun initialize(appKey: String, configuration: ACConfiguration, onReady: (AppConsent) -> Unit) {
        val appConsent = AppConsent()
        instance = appConsent
        onReady(appConsent)
    }
}
