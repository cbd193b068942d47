/*
 * Builds version strings from three fixed parts: sdkVersion gives "1.0.4" and majorMinorVersion
 * gives "1.0".
 */
package com.optimizely;

public final class Build {

    private static final String majorVersion = "1";
    private static final String minorVersion = "0";
    private static final String patchVersion = "4";

    public static String sdkVersion() {
        return String.format("%s.%s.%s", majorVersion, minorVersion, patchVersion);
    }

    public static String majorMinorVersion() {
        return String.format("%s.%s", majorVersion, minorVersion);
    }
}
