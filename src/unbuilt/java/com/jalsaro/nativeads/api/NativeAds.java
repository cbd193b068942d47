/*
 * Thin front for NativeAdsClient: one client is built per placement id and row count, and each
 * public method forwards its call to that client.
 */
package com.jalsaro.nativeads.api;

import android.content.Context;
import android.view.View;

import com.jalsaro.core.api.Ad;
import com.jalsaro.core.api.AdListener;
import com.jalsaro.core.listeners.ListenerRegistry;
import com.jalsaro.nativeads.client.NativeAdsClient;

import java.util.List;

public class NativeAds {
	
    private NativeAdsClient adClient;
    private String placementId;

    public NativeAds(Context context, String placementId, int rowCount) {
        adClient = new NativeAdsClient(context,placementId, rowCount);
        this.placementId = placementId;
    }
    
    /**
     * The listener goes to the client and is also registered in the shared ListenerRegistry under
     * this placement id, so both places hold it.
     */
    public void setListener(AdListener listener){
    	adClient.setListener(listener);
    	ListenerRegistry.getInstance().register(this.placementId, listener);
    }
    
    public void loadAd(){
    	adClient.loadAd();
    }
    
    public void registerView(Ad ad, View adView, List<View> clickableViews) {
        adClient.registerView(ad, adView, clickableViews);
    }
    
    public void release(){
    	adClient.release();
    }
}
