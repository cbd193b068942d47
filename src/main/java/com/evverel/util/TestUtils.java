/*
 * Detects a Robolectric run by its fixed Build.FINGERPRINT value.
 */
package com.evverel.util;

import android.os.Build;

public class TestUtils {
    public static boolean isRoboUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
