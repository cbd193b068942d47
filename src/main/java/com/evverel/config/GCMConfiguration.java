/*
 * Holds the Google Cloud Messaging sender id as a constant, and the private constructor prevents
 * instances.
 */
package com.evverel.config;

public final class GCMConfiguration {
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	private GCMConfiguration() {
	}
}
