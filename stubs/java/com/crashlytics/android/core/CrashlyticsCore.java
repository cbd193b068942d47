// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which the registry does not serve.
// No crash report is written here, so none is found from a previous run and the listener is never called.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private CrashlyticsCore() {
    }

    public static class Builder {
        public Builder listener(CrashlyticsListener listener) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
