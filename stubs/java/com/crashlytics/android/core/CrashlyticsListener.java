// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which the registry does not serve.
package com.crashlytics.android.core;

public interface CrashlyticsListener {

    void crashlyticsDidDetectCrashDuringPreviousExecution();
}
