/*
 * Tells whether the device API level is at least the given level.
 */
package com.evverel.util.buildutils;

import android.os.Build;

public class OsUtils {
    public static boolean hasAtLeast(int osApiLevel){
        return Build.VERSION.SDK_INT >= osApiLevel;
    }
}
