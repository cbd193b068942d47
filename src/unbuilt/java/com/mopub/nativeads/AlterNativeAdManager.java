/*
 * Runs one AdMainController and fans its single load result out to every MoPub native request
 * waiting on it. init creates and starts the controller and installs a listener whose callbacks
 * post to the UI thread. Those posted runnables call notifyAdLoaded or notifyAdNoFill, which
 * answer all queued listeners and empty the queue. isLoading and isControllerRunning are shared
 * with callers such as AlterNativeEvent, which use them to decide whether to queue a request,
 * answer it at once or fail it. Lifecycle resume and pause are forwarded to the controller, and
 * destroy or a final no-fill stops it.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.ralrorio.mobilesdk.sdk.controller.AdAvailableVideoListener;
import com.ralrorio.mobilesdk.sdk.controller.AdMainController;
import com.evverel.advertisements.AgeGenderUtil;
import com.evverel.core.initialization.EvverelApplication;
import com.mopub.mobileads.AdsUtils;

import java.util.ArrayList;
import java.util.List;

public class AlterNativeAdManager implements LifecycleObserver {
    private AdMainController adMainController;
    /**
     * Requests waiting for the current load; the list is cleared after each notification, so each
     * queued listener is answered once.
     */
    private List<CustomEventNative.CustomEventNativeListener> listeners = new ArrayList<>();
    /**
     * True from init until the first onAdLoaded or onAdFailedToLoad; while it is true, new
     * requests are queued instead of answered.
     */
    private boolean isLoading;
    /**
     * Volatile because areVideoAdsAvailable reads it from controller callbacks that may run off
     * the UI thread; stopController clears it.
     */
    private volatile boolean isControllerRunning;

    /**
     * AlterNativeAdManagerHolder registers this as a lifecycle observer; before init the
     * controller is null and these methods do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (adMainController != null) {
            adMainController.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (adMainController != null) {
            adMainController.onPause();
        }
    }

    /**
     * isLoading is raised first, so requests that arrive meanwhile are queued. Gender and age
     * reach the controller only when ads consent is accepted, but the consent flag itself is set
     * either way.
     */
    public void init(Activity activity, String publisherToken, String appToken) {
        isLoading = true;
        adMainController = new AdMainController(activity, publisherToken, appToken);
        boolean isConsentAccepted = EvverelApplication.getApplicationComponent().gdprManager().isAdsConsentAccepted();
        if (isConsentAccepted) {
            // The callback sets the controller's gender to whatever value the helper supplies.
            AgeGenderUtil.fillInGenderWith(0, 1, new AgeGenderUtil.FillInGenderAction<Integer>() {
                @Override
                public void applyGender(Integer gender) {
                    adMainController.setGender(gender);
                }
            });

            AgeGenderUtil.fillInAgeWith(new AgeGenderUtil.FillInAgeAction() {
                @Override
                public void applyAge(int age) {
                    adMainController.setAge(age);
                }
            });
        }
        adMainController.setConsent(isConsentAccepted);
        adMainController.setBaseServerUrl("http://alternativeadserver.com");
        adMainController.setAdAvailableVideoListener(new AdAvailableVideoListener() {
            @Override
            public void onAdVideosAvailable(int videos, boolean success) {

            }

            @Override
            public void onAdComplete() {
                // When a video finishes and none remain, every waiting request gets no-fill and
                // the controller stops; after that, areVideoAdsAvailable returns false.
                if (!areVideoAdsAvailable()) {
                    AdsUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdNoFill();
                            stopController();
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(final boolean success) {
                // Only the first load result is broadcast: isLoading is cleared on the callback
                // thread before posting, so a later onAdLoaded is ignored.
                if (isLoading) {
                    isLoading = false;
                    AdsUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                notifyAdLoaded();
                            } else {
                                notifyAdNoFill();
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                // Loading ends even on failure, so later requests get no-fill instead of queuing
                // forever unless videos remain, in which case waiting requests get the loaded ad.
                isLoading = false;
                if (!areVideoAdsAvailable()) {
                    AdsUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdNoFill();
                            stopController();
                        }
                    });
                } else {
                    AdsUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdLoaded();
                        }
                    });
                }
            }
        });
        // Set before start so that areVideoAdsAvailable can return true as soon as the controller
        // reports videos.
        isControllerRunning = true;
        adMainController.start();
    }

    /**
     * Drops waiting listeners without answering them, then stops and releases the controller; a
     * later load through this same manager would therefore call init again.
     */
    public void destroy() {
        listeners.clear();
        stopController();
        adMainController = null;
    }

    /**
     * Clearing the controller's listener keeps its later callbacks from reaching this manager. The
     * controller reference stays, so AlterNativeEvent does not re-initialize and reports no-fill
     * instead.
     */
    private void stopController() {
        if (adMainController != null) {
            isControllerRunning = false;
            adMainController.stopManager();
            adMainController.setAdAvailableVideoListener(null);
        }
    }

    public void addListener(CustomEventNative.CustomEventNativeListener nativeListener) {
        listeners.add(nativeListener);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public AdMainController getAdMainController() {
        return adMainController;
    }

    /**
     * The local copy keeps the null check and both status reads on one controller. The result is
     * true when the controller is running and reports at least one video or a live state; for
     * example, zero videos but live gives true.
     */
    public boolean areVideoAdsAvailable() {
        final AdMainController controller = adMainController;
        return isControllerRunning && controller != null && (controller.getGlobalStatus().getAvailableVideoNumber() > 0 || controller.getGlobalStatus().getLive());
    }

    /**
     * Runs only from posted UI-thread runnables; each listener gets NETWORK_NO_FILL, then the
     * queue is emptied.
     */
    private void notifyAdNoFill() {
        for (CustomEventNative.CustomEventNativeListener listener : listeners) {
            listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
        }
        listeners.clear();
    }

    private void notifyAdLoaded() {
        // One empty AlterNativeAd is shared by all waiting listeners, since the renderer takes its
        // view from the controller, not from the ad.
        final AlterNativeEvent.AlterNativeAd ad = new AlterNativeEvent.AlterNativeAd();
        for (CustomEventNative.CustomEventNativeListener listener : listeners) {
            listener.onNativeAdLoaded(ad);
        }
        listeners.clear();
    }
}
