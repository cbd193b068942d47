package com.evverel.advertisements.gdpr

/**
 * Introduces means that are not included in [AdsCommonGDPR] and specific for Mopub only.
 */
interface MopubGDPR {
    /**
     * Lets callers check SDK readiness before using the personal information manager.
     */
    val isSdkInitialized: Boolean

    fun personalInfoManagerExists(): Boolean

    fun grantConsent()

    fun revokeConsent()

    /**
     * @return null if the personal information manager is unavailable
     */
    fun gdprApplies(): Boolean?
}
