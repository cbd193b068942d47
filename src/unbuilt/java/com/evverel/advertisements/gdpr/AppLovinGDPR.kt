/*
 * Implements AdsCommonGDPR by forwarding each consent and age-restriction flag to
 * AppLovinPrivacySettings with the held Context. The values are stored by the SDK rather than in
 * this object.
 */
package com.evverel.advertisements.gdpr

import android.content.Context

import com.applovin.sdk.AppLovinPrivacySettings

class AppLovinGDPR(private val context: Context) : AdsCommonGDPR {

    override fun setHasUserConsent(value: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(value, context)
    }

    override fun hasUserConsent(): Boolean {
        return AppLovinPrivacySettings.hasUserConsent(context)
    }

    override fun setIsAgeRestrictedUser(value: Boolean) {
        AppLovinPrivacySettings.setIsAgeRestrictedUser(value, context)
    }

    override fun isAgeRestrictedUser(): Boolean {
        return AppLovinPrivacySettings.isAgeRestrictedUser(context)
    }

    /**
     * Fixed tag identifying this implementation.
     */
    override fun getTag(): String {
        return "GDPRAppLovin"
    }
}
