// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which the registry does not serve.
// Nothing is sent: log lines and caught exceptions go to the Android log, keys are kept in memory.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new HashMap<>();

    private Crashlytics() {
    }

    public static void start(Context context) {
        Fabric.with(context, new Builder().build());
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
