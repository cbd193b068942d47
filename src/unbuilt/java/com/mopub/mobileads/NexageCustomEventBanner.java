/*
 * Loads a banner through an InlineAd-based network and relays its events to the MoPub banner
 * listener. loadBanner keeps the listener and gets a container view from a helper. It then hands
 * NexageInitHelper an init-error listener, an InlineAd event listener and that container, and the
 * helper loads ads with the server extras and the user's ads-consent flag. Every event that
 * reaches the MoPub listener is posted to the UI thread through AdsUtils. A successful request
 * stores the InlineAd so onInvalidate can later destroy it and empty the container.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.ViewGroup;

import com.evverel.gdpr.GDPRManager;
import com.evverel.util.log.Logger;
import com.millennialmedia.InlineAd;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

final class NexageCustomEventBanner extends CustomEventBanner {
    private static final String TAG = NexageCustomEventBanner.class.getSimpleName();
    static {
        // Runs once, when the class is first loaded, and logs the adapter version label.
        Logger.d(NexageCustomEventBanner.class.getSimpleName(), "Nexage Media Adapter Version: MoPubMM-1.3.0");
    }

    /**
     * Set only in onRequestSucceeded. While it is null, onInvalidate does nothing, and that
     * includes leaving the container untouched.
     */
    private InlineAd inlineAd;
    private CustomEventBannerListener bannerListener;
    /**
     * The helper's container is both the parent the ad draws into and the view passed to
     * onBannerLoaded.
     */
    private ViewGroup internalView;

    /**
     * Resolved lazily through Koin; the manager is first fetched in loadBanner, when the consent
     * flag is read.
     */
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);

    @Override
    protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        bannerListener = customEventBannerListener;

        Logger.d("CustomBannerManager", "Nexage banner start load.");

        internalView = NexageInitHelperKt.getInternalView(context);

        NexageInitHelper initHelper = new NexageInitHelper(
                new NexageCustomEventBanner.InitListener(),
                new NexageInlineListener(),
                internalView
        );
        // The consent flag is read once here and passed by value, so a later change to consent
        // does not affect this request.
        initHelper.loadAds(serverExtras,gdprManagerLazy.getValue().isAdsConsentAccepted());
    }

    @Override
    protected void onInvalidate() {
        // The cleanup is guarded on inlineAd, not on internalView, so when no request succeeded
        // the container reference is kept as it is.
        if (inlineAd != null) {
            inlineAd.destroy();
            inlineAd = null;
            // The views are removed after destroy so that the container no longer holds the ad's
            // views.
            internalView.removeAllViews();
            internalView = null;
        }
    }

    /**
     * This is a non-static inner class, so its callbacks can reach the enclosing bannerListener,
     * inlineAd and internalView.
     */
    class NexageInlineListener implements InlineAd.InlineListener {
        @Override
        public void onAdLeftApplication(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Leaving application");
        }

        @Override
        public void onClicked(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Ad clicked");
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerClicked();
                }
            });
        }

        @Override
        public void onCollapsed(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Banner collapsed");
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerCollapsed();
                }
            });
        }

        @Override
        public void onExpanded(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Banner expanded");
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerExpanded();
                }
            });
        }

        @Override
        public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
            MoPubLog.d("Nexage Inline Ad - Banner failed (" + inlineErrorStatus.getErrorCode() + "): " + inlineErrorStatus.getDescription());

            // Declared final so that the posted Runnable can capture it.
            final MoPubErrorCode fErrorCode;
            // Numeric codes map one to one: 1 becomes a configuration error, 2 no connection, 3
            // warmup, 4 internal error and 7 unspecified. Any other value, for example 5, is
            // reported as no fill.
            switch (inlineErrorStatus.getErrorCode()) {
                case 1:
                    fErrorCode = MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
                    break;
                case 7:
                    fErrorCode = MoPubErrorCode.UNSPECIFIED;
                    break;
                case 2:
                    fErrorCode = MoPubErrorCode.NO_CONNECTION;
                    break;
                case 3:
                    fErrorCode = MoPubErrorCode.WARMUP;
                    break;
                case 4:
                    fErrorCode = MoPubErrorCode.INTERNAL_ERROR;
                    break;
                default:
                    fErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
                    break;
            }

            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("CustomBannerManager", "Nexage banner failed load.");
                    bannerListener.onBannerFailed(fErrorCode);
                }
            });
        }

        @Override
        public void onRequestSucceeded(InlineAd inlineAd) {
            // The ad is stored before the UI post, so onInvalidate can already destroy it while
            // onBannerLoaded is still queued.
            NexageCustomEventBanner.this.inlineAd = inlineAd;
            Logger.d(TAG, "Nexage Inline Ad - Banner request succeeded");
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The container, not the InlineAd itself, is reported as the loaded banner
                    // view.
                    bannerListener.onBannerLoaded(internalView);
                }
            });
        }

        @Override
        public void onResize(InlineAd inlineAd, int willResizeWidth, int willResizeHeight) {
            // Resize notices are only logged; nothing is forwarded to the MoPub listener.
            Logger.d(TAG, "Nexage Inline Ad - Banner about to resize (width: " + willResizeWidth + ", height: " + willResizeHeight + ")");
        }

        @Override
        public void onResized(InlineAd inlineAd, int resizedWidth, int resizedHeight, boolean returnedToOriginal) {
            Logger.d(TAG, new StringBuilder()
                    .append("Nexage Inline Ad - Banner resized (width: ").append(resizedWidth)
                    .append(", height: ").append(resizedHeight).append("). ")
                    .append(returnedToOriginal ? "Returned to original placement." : "Got a fresh, new place.")
                    .toString());
        }
    }

    /**
     * Turns helper init errors into MoPub codes. CONFIGURATION_ERROR and UNSPECIFIED map directly,
     * and every other error becomes NETWORK_NO_FILL.
     */
    private class InitListener implements NexageInitHelper.NexageInitListener {

        @Override
        public void onInitError(NexageInitHelper.NexageInitError error) {
            final MoPubErrorCode errorCode;

            switch (error) {
                case CONFIGURATION_ERROR:
                    errorCode = MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
                    break;
                case UNSPECIFIED:
                    errorCode = MoPubErrorCode.UNSPECIFIED;
                    break;
                default:
                    errorCode = MoPubErrorCode.NETWORK_NO_FILL;
            }

            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("CustomBannerManager", "Nexage banner failed load.");
                    bannerListener.onBannerFailed(errorCode);
                }
            });
        }
    }

}
