// Stand-in for the InMobi SDK (com.inmobi.monetization), which the registry does not serve.
package com.inmobi.sdk;

public interface SdkInitializationListener {

    void onInitializationComplete(Error error);
}
