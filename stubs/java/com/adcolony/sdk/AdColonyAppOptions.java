// Stand-in for the AdColony ads SDK's app options (com.adcolony:sdk), which no registry serves.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private boolean testModeEnabled;

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        testModeEnabled = enabled;
        return this;
    }
}
