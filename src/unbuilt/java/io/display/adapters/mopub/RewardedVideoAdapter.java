/*
 * Bridges a display SDK rewarded-video placement to MoPub's rewarded video custom event. Results
 * go through MoPubRewardedVideoManager's static callbacks, keyed by this adapter class and the
 * placement ID. checkAndInitializeSdk reads the IDs, registers a per-placement listener with the
 * shared dispatcher, installs the dispatcher if none is set, and starts SDK initialization when
 * needed. Shown, clicked, closed and completed events are forwarded, and the SDK reward is mapped
 * to a MoPub reward. showVideo plays the placement, and onInvalidate unregisters the listener.
 */
package io.display.adapters.mopub;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;
import io.display.sdk.ads.supers.RewardedVideoAd;

import java.util.Map;

/**
 * MoPub rewarded video adapter
 */
public class RewardedVideoAdapter extends CustomEventRewardedVideo {


    private String placementId;
    private String appId;
    private Controller controller;


    @Override
    protected LifecycleListener getLifecycleListener() {
        // Returns null, so no activity lifecycle hooks are supplied.
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        // The placement ID doubles as the network ID; it is null until checkAndInitializeSdk has
        // run.
        return placementId;
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Both keys must be in the server extras; if either is missing, toString throws a
        // NullPointerException.
        placementId = serverExtras.get("placementid").toString();
        appId = serverExtras.get("appid").toString();
        Log.d("dio.adapters.rewarded","initializing app id "+ appId);
        Log.d("dio.adapters.rewarded","calling triggeringPlacementId id "+placementId);
        controller = Controller.getInstance();

        EventListener eventListener = new EventListener() {
            @Override
            public void onAdClick(String placementId) {
                if(placementId.equals(RewardedVideoAdapter.this.placementId)) {
                    MoPubRewardedVideoManager.onRewardedVideoClicked(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId);
                }
            }

            @Override
            public void onAdClose(String placementId) {
                    if(placementId.equals(RewardedVideoAdapter.this.placementId)){
                        MoPubRewardedVideoManager.onRewardedVideoClosed(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId);
                    }
            }



            @Override
            public void onAdReady(String placementId) {
                // Reports load success when the ad becomes ready after an initialization that was
                // still pending at load time.
                if(placementId.equals(RewardedVideoAdapter.this.placementId)) {
                    MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId);
                }
            }

            @Override
            public void onInitError(String placementId) {
                // Any init error is reported against this adapter's own placement ID, not the one
                // in the event.
                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

            @Override
            public void onAdShown(String placementId) {
                    if(placementId.equals(RewardedVideoAdapter.this.placementId)) {
                        MoPubRewardedVideoManager.onRewardedVideoStarted(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId);
                    }
            }

            @Override
            public void onRewardedVideoCompleted(String placementId, RewardedVideoAd.Reward reward) {
                // A non-null reward becomes a success with its name and amount; for example, name
                // "coins" with amount 10 gives MoPubReward.success("coins", 10). A null reward
                // becomes MoPubReward.failure().
                if(placementId.equals(RewardedVideoAdapter.this.placementId)) {
                    if (reward != null) {
                        MoPubRewardedVideoManager.onRewardedVideoCompleted(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId, MoPubReward.success(reward.getName(), reward.getAmount()));
                    } else {
                        MoPubRewardedVideoManager.onRewardedVideoCompleted(RewardedVideoAdapter.class, RewardedVideoAdapter.this.placementId, MoPubReward.failure());
                    }
                }
            }
        };

        // Registered before init is started, so the dispatcher can route onAdReady and onInitError
        // here.
        DioEventListener.getInstance().addListener(eventListener,placementId);

        if(controller.getEventListener() == null){
            controller.setEventListener(DioEventListener.getInstance());
        }

        if(!controller.isInitialized()){
            controller.init(launcherActivity,appId);
        }
        // Returns true on every path, including when initialization has only been started.
        return true;
    }

    @Override
    protected boolean hasVideoAvailable() {
        // The initialized check runs first, and a missing placement short-circuits before hasAd is
        // called.
        return (controller.isInitialized() && controller.placements.get(placementId)!=null&& controller.placements.get(placementId).hasAd());
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Reports success when an ad is already present and no fill when the SDK is initialized
        // without one; otherwise it waits for onAdReady or onInitError.
        if(controller.isInitialized() && controller.placements.get(placementId)!=null&& controller.placements.get(placementId).hasAd()){
            //call onload success if ad
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(RewardedVideoAdapter.class, placementId);
        } else if(controller.isInitialized()){
            // Initialized but with no ad for the placement, so no fill is reported now. When the
            // controller is not initialized, nothing is reported here.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(RewardedVideoAdapter.class, placementId, MoPubErrorCode.NETWORK_NO_FILL);
        }
    }


    @Override
    protected void onInvalidate() {
        DioEventListener.getInstance().removeListener(placementId);
    }


    @Override
    protected void showVideo() {
        // Shows with the controller's stored context, not the activity passed at load time.
        controller.showAd(controller.getContext(),placementId);
    }
}
