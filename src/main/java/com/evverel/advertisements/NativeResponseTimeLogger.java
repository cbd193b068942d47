/*
 * Defines the fixed set of ad response outcomes, each paired with a short readable phrase.
 */
package com.evverel.advertisements;

public class NativeResponseTimeLogger {

	public enum ResponseType {
		AD_PROVIDED("ad provided"),
		NO_FILL("no fill"),
		NETWORK_ERROR("no ad: network error"),
		TIMEOUT("no ad: timeout"),
		OTHER("no ad: other reason");

		private final String phrase;

		ResponseType(final String phrase) {
			this.phrase = phrase;
		}
	}
}
