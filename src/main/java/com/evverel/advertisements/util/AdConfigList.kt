/*
 * Looks up a partner's AdConfig by matching the lowercased AdPartner name, and reports SDK init as
 * enabled only when a config exists and AppConfiguration accepts the user's country for it.
 */
package com.evverel.advertisements.util

import com.evverel.configuration.rlt.AppConfiguration

class AdConfigList(private val configs: List<AdConfig>) {

    fun isInitEnabledFor(partner: AdPartner): Boolean {
        val adConfig = getAdConfigFor(partner)
        return adConfig?.let {
            AppConfiguration.instance().isUserCountryEnabled(it.sdkInitEnabledCountries)
        } ?: false
    }

    fun getAdConfigFor(partner: AdPartner): AdConfig? {
        return configs.firstOrNull { it.partner == partner.name.lowercase() }
    }
}
