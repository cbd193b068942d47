/*
 * Shared consent and age-restriction contract for an ad SDK's privacy settings, plus a tag string.
 */
package com.evverel.advertisements.gdpr

interface AdsCommonGDPR {
    fun setHasUserConsent(hasUserConsent: Boolean)
    fun hasUserConsent(): Boolean

    fun isAgeRestrictedUser(): Boolean
    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean)


    fun getTag(): String
}
