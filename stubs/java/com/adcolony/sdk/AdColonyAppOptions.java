// Stand-in for the AdColony SDK (com.adcolony:sdk), which the registry does not serve.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        return this;
    }
}
