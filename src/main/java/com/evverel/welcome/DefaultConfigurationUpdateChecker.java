/*
 * Decides whether the application configuration needs refreshing, given the timestamp of the last
 * update supplied at construction.
 */
package com.evverel.welcome;

import org.koin.java.KoinJavaComponent;

import com.evverel.storage.prefs.LocalStorage;

import com.evverel.configuration.rlt.AppConfiguration;

public class DefaultConfigurationUpdateChecker implements ConfigurationUpdateChecker {

	private final long lastConfigUpdateTimestamp;

	public DefaultConfigurationUpdateChecker(long lastConfigUpdateTimestamp) {
		this.lastConfigUpdateTimestamp = lastConfigUpdateTimestamp;
	}

	@Override
	public boolean shouldUpdateApplicationConfiguration() {
		// Either condition forces an update: the configuration reports a refresh is due for the
		// stored timestamp, or local storage is flagged as staging.
		return AppConfiguration.instance().shouldRefresh(lastConfigUpdateTimestamp) || KoinJavaComponent.get(LocalStorage.class).isStaging();
	}
}
