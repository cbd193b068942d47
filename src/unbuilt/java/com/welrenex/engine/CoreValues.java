/*
 * Holds the fixed core version and platform id that AdEngine passes into presentation tracking.
 */
package com.welrenex.engine;

public class CoreValues {

	private static int platformId = 199;
	private static String coreVersion = "2113";

	public static String getCV() {
		return coreVersion;
	}

	public static int getPI() {
		return platformId;
	}

}
