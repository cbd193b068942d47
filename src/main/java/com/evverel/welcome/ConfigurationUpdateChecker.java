package com.evverel.welcome;

/**
 * Decides on each check whether the app should fetch a fresh configuration.
 */
public interface ConfigurationUpdateChecker {

	/**
	 * Returns whether the application configuration should be updated
	 */
	boolean shouldUpdateApplicationConfiguration();

}
