/*
 * Describes the MobFox network to the mediation layer with fixed name and version strings and no
 * bidding token. Its initialization starts the MobFox SDK with the given context and then reports
 * success.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mobfox.android.MobfoxSDK;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class MobFoxAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String ADAPTER_NAME = MobFoxAdapterConfiguration.class.getSimpleName();
    /**
     * The adapter and network SDK versions are constant strings reported as they are, so they must
     * be edited by hand when either version changes.
     */
    private static final String ADAPTER_VERSION = "4.3.1.0";
    private static final String MOPUB_NETWORK_NAME = "mobfox";
    private static final String NETWORK_SDK_VERSION = "5.11.0";

    @Override
    public String getBiddingToken(Context context) {
        // Always returns null, so no bidding token is ever produced for this network.
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @Override
    public String getNetworkSdkVersion() {
        return NETWORK_SDK_VERSION;
    }

    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public void initializeNetwork(final Context context,
                                  final Map<String, String> configuration,
                                  final OnNetworkInitializationFinishedListener listener) {
        // The configuration map is ignored; the listener is told once init has been called.
        MobfoxSDK.init(context);
        // Success is reported as soon as init returns, without waiting for any callback from the
        // SDK.
        listener.onNetworkInitializationFinished(MobFoxAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
