// Stand-in for SafeDK's com.safedk.android.utils.Logger (an SDK instrumenter's log, not in the
// tree): the lines the instrumented call sites write go to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
