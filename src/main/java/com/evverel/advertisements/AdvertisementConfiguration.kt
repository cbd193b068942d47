/*
 * Holds optional MoPub ad settings plus a flag to delay initialization.
 */
package com.evverel.advertisements

data class AdvertisementConfiguration(
    val mopub: MoPubConfiguration? = null
) {
    var delayInitialization = false

    fun hasMoPubConfiguration() = mopub != null
}
