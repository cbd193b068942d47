// Stand-in for the InMobi ads SDK's initialization listener (com.inmobi.monetization), which no registry serves.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
