package com.evverel.welcome;

import com.evverel.configuration.AppConfiguration;
import com.evverel.util.AppPreferences;

/**
 * Wraps a single stored timestamp; the check reads global singletons each call.
 */
public class DefaultConfigurationUpdateChecker implements ConfigurationUpdateChecker {

	private final long lastConfigUpdateTimestamp;

	public DefaultConfigurationUpdateChecker(long lastConfigUpdateTimestamp) {
		this.lastConfigUpdateTimestamp = lastConfigUpdateTimestamp;
	}

	@Override
	public boolean shouldUpdateApplicationConfiguration() {
		// Staging builds always refresh, whatever the timestamp says, so config changes show up at
		// once.
		return AppConfiguration.instance().shouldRefresh(lastConfigUpdateTimestamp) || AppPreferences.instance().isStaging();
	}
}
