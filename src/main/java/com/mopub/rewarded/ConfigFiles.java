/*
 * Exposes one public static version string that any code can read or reassign.
 */
package com.mopub.rewarded;

public class ConfigFiles {
    public static String VERSION_CODE = "3.0.2";
}
