/*
 * Fans out display SDK events from one controller-level listener to per-placement listeners that
 * the adapters register. Events that carry a placement ID go only to the listener stored under
 * that key, and are dropped when there is none. onInit and onInitError go to every registered
 * listener. Each adapter registers here before installing this shared instance on the controller,
 * and removes itself on invalidate.
 */
package io.display.adapters.mopub;

import io.display.sdk.EventListener;
import io.display.sdk.ads.supers.RewardedVideoAd;

import java.util.HashMap;

public class DioEventListener extends EventListener {

    /**
     * Keyed by placement ID. Putting a second listener under the same key replaces the first, so
     * only the most recently registered adapter for a placement receives its events.
     */
    private HashMap<String,EventListener> listeners = new HashMap<>();
    public static DioEventListener instance;
    private DioEventListener(){}

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static DioEventListener getInstance(){
        if(instance==null){
            instance = new DioEventListener();
        }
        return instance;
    }
    public void addListener(EventListener listener, String key){
        listeners.put(key, listener);
    }
    public void removeListener(String key){
        listeners.remove(key);
    }

    @Override
    public void onAdClick(String placementId) {
        // An unregistered placement ID yields null here, so the event is dropped without error.
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdClick(placementId);
        }
    }

    @Override
    public void onAdClose(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdClose(placementId);
        }
    }

    @Override
    public void onAdCompleted(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdCompleted(placementId);
        }

    }

    @Override
    public void onAdFailedToShow(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdFailedToShow(placementId);
        }
    }

    @Override
    public void onAdReady(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdReady(placementId);
        }
    }

    @Override
    public void onAdShown(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onAdShown(placementId);
        }
    }

    @Override
    public void onInit() {
        // Initialization is not tied to one placement, so every registered listener is told. The
        // null check skips null values stored through addListener.
        for(EventListener listener: listeners.values()){
            if(listener!=null){
                listener.onInit();
            }
        }
    }

    @Override
    public void onInitError(String placementId) {
        // Every listener receives the same placement ID argument, whatever key it was registered
        // under.
        for(EventListener listener: listeners.values()){
            if(listener!=null){
                listener.onInitError(placementId);
            }
        }
    }

    @Override
    public void onNoAds(String placementId) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onNoAds(placementId);
        }
    }

    @Override
    public void onRewardedVideoCompleted(String placementId, RewardedVideoAd.Reward reward) {
        EventListener listener = listeners.get(placementId);
        if(listener != null){
            listener.onRewardedVideoCompleted(placementId,reward);
        }
    }
}
