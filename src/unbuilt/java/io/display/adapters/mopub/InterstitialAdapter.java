/*
 * Bridges a display SDK interstitial placement to MoPub's custom-event interstitial.
 * loadInterstitial reads the placement and app IDs from the server extras and registers a
 * per-placement listener with the shared DioEventListener. It then sets that dispatcher on the
 * controller if none is set, and either starts SDK initialization or answers at once from the
 * placement's current ad state. SDK callbacks become MoPub loaded, failed, shown, clicked and
 * dismissed calls. showInterstitial asks the controller to display the placement, and onInvalidate
 * unregisters the listener.
 */
package io.display.adapters.mopub;

import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;

import java.util.Map;

/**
 * MoPub interstitial adapter
 */
public class InterstitialAdapter extends CustomEventInterstitial {

    private String placementId;
    private String appId;
    private Controller controller;
    @Override
    protected void loadInterstitial(
            Context context,
            final CustomEventInterstitialListener listener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {

        // Both "placementid" and "appid" must be in the server extras; if either is missing,
        // toString throws a NullPointerException.
        placementId = serverExtras.get("placementid").toString();
        appId = serverExtras.get("appid").toString();
        Log.d("dio.adapters.inter","initializing app id "+ appId);
        Log.d("dio.adapters.inter","calling triggeringPlacementId id "+placementId);
        controller = Controller.getInstance();

        // Each placement-scoped handler compares the event's ID with this adapter's own before
        // calling MoPub, on top of the dispatcher's routing by key.
        EventListener eventListener = new EventListener() {
            @Override
            public void onAdClick(String placementId) {
                if(placementId.equals(InterstitialAdapter.this.placementId)) {
                    listener.onInterstitialClicked();
                }
            }

            @Override
            public void onAdClose(String placementId) {
                if(placementId.equals(InterstitialAdapter.this.placementId)){
                    listener.onInterstitialDismissed();
                }
            }

            @Override
            public void onAdShown(String placementId) {
                if(placementId.equals(InterstitialAdapter.this.placementId)) {
                    listener.onInterstitialShown();
                }
            }

            @Override
            public void onInit() {
                // After initialization, a known placement that has an ad reports loaded. A
                // placement that is unknown or has no ad reports no fill.
                if(controller.placements.get(InterstitialAdapter.this.placementId) != null
                        && controller.placements.get(InterstitialAdapter.this.placementId).hasAd()){
                    listener.onInterstitialLoaded();
                }
                else{
                    listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }

            @Override
            public void onInitError(String placementId) {
                // Reports a configuration error whatever placement ID the error carries.
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

            @Override
            public void onNoAds(String placementId) {
                    if(placementId.equals(InterstitialAdapter.this.placementId)) {
                        listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
            }
        };

        // Registered before init is started below, so the dispatcher can route the init outcome to
        // this adapter.
        DioEventListener.getInstance().addListener(eventListener,this.placementId);
        // Installs the dispatcher only when the controller has no listener; an existing listener
        // is left in place.
        if(controller.getEventListener() == null){
            controller.setEventListener(DioEventListener.getInstance());
        }

        // If the controller is already initialized, the result is reported right away from the
        // placement's state instead of waiting for onInit.
        if(!controller.isInitialized()){
            controller.init(context,appId);
        }
        else{
            if(controller.placements.get(this.placementId) != null) {
                if(controller.placements.get(this.placementId).hasAd()) {
                    listener.onInterstitialLoaded();
                }
                else{
                    listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
            else{
                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    protected void onInvalidate() {
        DioEventListener.getInstance().removeListener(placementId);
    }


    @Override
    protected void showInterstitial() {

        // Uses the controller's stored context, not the one passed to loadInterstitial.
        controller.showAd(controller.getContext(),placementId);
    }
}
