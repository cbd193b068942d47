/*
 * Decides whether the discovery tab should be shown first: the user must have been created at or
 * after a positive start timestamp, and the user's country must pass the app configuration's check
 * against the country list.
 */
package com.evverel.configuration

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.storage.prefs.LocalStorage
import org.koin.java.KoinJavaComponent

class DiscoverFirstConfig {

	private var countries: List<String>? = null
	/**
	 * Zero or less turns the feature off for every user.
	 */
	private var startDateTimestamp: Long = 0

	fun shouldShowDiscoveryTabFirst(): Boolean {
		// Start and creation times must be in the same unit, e.g. start 1000 with creation 1500
		// gives true.
		val isRegisteredAfterStartDate: Boolean = startDateTimestamp > 0 && startDateTimestamp <= KoinJavaComponent.get(LocalStorage::class.java).userCreatedAt

		return isRegisteredAfterStartDate && AppConfiguration.instance().isUserCountryEnabled(countries)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DiscoverFirstConfig) return false

		if (countries != other.countries) return false
		if (startDateTimestamp != other.startDateTimestamp) return false

		return true
	}

	override fun hashCode(): Int {
		var result = countries?.hashCode() ?: 0
		result = 31 * result + startDateTimestamp.hashCode()
		return result
	}

	override fun toString(): String {
		return "DiscoverFirstConfig(countries=$countries, startDateTimestamp=$startDateTimestamp)"
	}
}
