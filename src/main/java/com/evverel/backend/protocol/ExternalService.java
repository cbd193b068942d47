/*
 * Each external service holds the code that is sent as the service parameter.
 */
package com.evverel.backend.protocol;

public enum ExternalService {
	FACEBOOK("fb"),
	TWITTER("twitter");
	
	final String value;
	
	private ExternalService(final String value) {
		this.value = value;
	}
}
