package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

/**
 * Adapter configuration with fixed version strings, an empty bidding token and no initialization
 * work beyond reporting it finished.
 */
public class AirnowNetwork extends BaseAdapterConfiguration {

    @Override
    public String getAdapterVersion(){
        return "1.0";
    }

    @Override
    public String getBiddingToken(Context context){
        return "";
    }

    @Override
    public String getMoPubNetworkName(){
        return "airnow";
    }

    @Override
    public String getNetworkSdkVersion(){
        return "1";
    }

    /**
     * Has nothing to set up, so it tells the listener at once that initialization succeeded.
     */
    @Override
    public void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener) {
        listener.onNetworkInitializationFinished(AirnowNetwork.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
