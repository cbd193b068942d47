/*
 * Resolves the MoPub banner unit id, letting a Firebase-supplied banner id override the one stored
 * here.
 */
package com.evverel.advertisements

import com.evverel.configuration.firebase.FirebaseConfiguration
import org.koin.java.KoinJavaComponent

data class MoPubConfiguration(
    private var unit_id: String? = null
) {
    fun getUnitId(): String? {
        var result = unit_id
        // Looked up from Koin on every call, so the Firebase value is re-read each time.
        val firebaseConfiguration = KoinJavaComponent.get(FirebaseConfiguration::class.java)
        if (firebaseConfiguration.hasBannerAdUnitId()) {
            result = firebaseConfiguration.bannerAdUnitId
        }
        return result
    }           
}
