/*
 * Adapts a Millennial Media inline ad, loaded through NexageInitHelper, into a MoPub native ad
 * that shows as an MREC banner. loadNativeAd keeps the MoPub listener and builds a container view,
 * then hands both Nexage listeners to the helper. Setup errors from InitListener and request
 * results from MillennialInlineListener are mapped to MoPub error codes or wrapped in a
 * MillennialMrecNativeAd. Each is reported to the listener through AdsUtils.postOnUiThread.
 * NexageMrecNativeRenderer then moves that container into the placeholder of an inflated layout,
 * and the AppConfiguration MREC-improve flag decides whether clear or render detaches it from its
 * old parent.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.configuration.AppConfiguration;
import com.evverel.gdpr.GDPRManager;
import com.evverel.util.log.Logger;
import com.millennialmedia.InlineAd;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AdsUtils;
import com.mopub.mobileads.NexageInitHelper;
import com.mopub.mobileads.NexageInitHelperKt;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NexageNativeMrec extends CustomEventNative {

    /**
     * Resolved lazily from Koin, so the GDPRManager is only looked up when the first load reads
     * the ads consent flag.
     */
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);

    private static final String TAG = NexageNativeMrec.class.getSimpleName();

    static {
        MoPubLog.d("Nexage Media Adapter Version: MoPubMM-1.3.0");
    }

    /**
     * Container the inline ad is loaded into; it is shared with each MillennialMrecNativeAd built
     * on success, and the renderer moves it into the ad layout.
     */
    private ViewGroup internalView;
    private CustomEventNativeListener customEventNativeListener;

    @Override
    protected void loadNativeAd(final Context context,
                                final CustomEventNativeListener customEventNativeListener,
                                final Map<String, Object> localExtras,
                                final Map<String, String> serverExtras) {
        // Kept so the inner listeners, which run later and on another path, can report to the
        // MoPub listener of the latest load.
        this.customEventNativeListener = customEventNativeListener;
        internalView = NexageInitHelperKt.getInternalView(context);
        NexageInitHelper nexageInitHelper = new NexageInitHelper(new InitListener(), new MillennialInlineListener(), internalView);
        // The consent flag is read at load time, so a consent change only affects later loads.
        nexageInitHelper.loadAds(serverExtras, gdprManagerLazy.getValue().isAdsConsentAccepted());
    }

    private class InitListener implements NexageInitHelper.NexageInitListener {
        @Override
        public void onInitError(NexageInitHelper.NexageInitError initError) {
            // Setup errors map to MoPub codes: CONFIGURATION_ERROR becomes an adapter
            // configuration error, UNSPECIFIED stays unspecified, and any other value is reported
            // as no fill.
            final NativeErrorCode code;
            switch (initError) {
                case CONFIGURATION_ERROR:
                    code = NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR;
                    break;
                case UNSPECIFIED:
                    code = NativeErrorCode.UNSPECIFIED;
                    break;
                default:
                    code = NativeErrorCode.NETWORK_NO_FILL;
                    break;
            }
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customEventNativeListener.onNativeAdFailed(code);
                }
            });
        }
    }

    /**
     * Wraps the loaded inline ad and its container so MoPub can render, clear and destroy it.
     */
    static class MillennialMrecNativeAd extends BaseNativeAd {

        private ViewGroup internalView;
        private InlineAd inlineAd;

        MillennialMrecNativeAd(ViewGroup internalView, InlineAd inlineAd) {
            this.internalView = internalView;
            this.inlineAd = inlineAd;
        }

        @Override
        public void clear(View view) {
            // With the improve flag on, the container is detached here so a later render can add
            // it again; with it off, renderAdView does the detaching instead.
            if (AppConfiguration.instance().isMrecImproveEnabled()) {
                Views.removeFromParent(internalView);
            }
        }

        @Override
        public void destroy() {
            // Releases the inline ad and empties the container; getInternalView returns null
            // afterwards, so the ad cannot be rendered again.
            inlineAd.destroy();
            inlineAd = null;
            internalView.removeAllViews();
            internalView = null;
        }

        ViewGroup getInternalView() {
            return internalView;
        }


        @Override
        public void prepare(View view) {
        }
    }

    private class MillennialInlineListener implements InlineAd.InlineListener {
        @Override
        public void onAdLeftApplication(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Leaving application");
        }

        @Override
        public void onClicked(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Ad clicked");
        }

        @Override
        public void onCollapsed(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Banner collapsed");
        }

        @Override
        public void onExpanded(InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Banner expanded");
        }

        @Override
        public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus errorStatus) {
            MoPubLog.d("Nexage Inline Ad - Mrec Banner failed ("
                    + errorStatus.getErrorCode() + "): " + errorStatus.getDescription());
            // Network error codes map to MoPub codes: 1 is a configuration error, 2 a connection
            // error, 7 unspecified, and any other value is no fill, so code 5, for example, is
            // reported as NETWORK_NO_FILL.
            NativeErrorCode fErrorCode;
            switch (errorStatus.getErrorCode()) {
                case 1:
                    fErrorCode = NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR;
                    break;
                case 2:
                    fErrorCode = NativeErrorCode.CONNECTION_ERROR;
                    break;
                case 7:
                    fErrorCode = NativeErrorCode.UNSPECIFIED;
                    break;
                default:
                    fErrorCode = NativeErrorCode.NETWORK_NO_FILL;
                    break;
            }
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customEventNativeListener.onNativeAdFailed(fErrorCode);
                }
            });
        }

        @Override
        public void onRequestSucceeded(final InlineAd inlineAd) {
            Logger.d(TAG, "Nexage Inline Ad - Mrec Banner request succeeded");
            AdsUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the outer internalView when the posted task runs and pairs it with the
                    // inline ad that just loaded.
                    customEventNativeListener.onNativeAdLoaded(new MillennialMrecNativeAd(internalView, inlineAd));
                }
            });
        }

        @Override
        public void onResize(InlineAd inlineAd, int i, int i1) {

        }

        @Override
        public void onResized(InlineAd inlineAd, int i, int i1, boolean b) {

        }
    }

    /**
     * Inflates the binder's banner layout and places the ad's container in the view whose id is
     * the binder's placeholder id.
     */
    public static class NexageMrecNativeRenderer implements MoPubAdRenderer<MillennialMrecNativeAd> {
        private final MrecViewBinder binder;

        public NexageMrecNativeRenderer(MrecViewBinder mrecViewBinder) {
            binder = mrecViewBinder;
        }

        @Override
        public View createAdView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(binder.getBannerViewLayoutId(), parent, false);
        }

        @Override
        public void renderAdView(View view, MillennialMrecNativeAd ad) {
            ViewGroup adContainer = view.findViewById(binder.getPlaceholderId());
            View iconContainer = ad.getInternalView();
            // A view with a parent cannot be added to another ViewGroup, so the container is
            // detached first when clear has not already done it.
            if (!AppConfiguration.instance().isMrecImproveEnabled() && iconContainer.getParent() != null) {
                Views.removeFromParent(iconContainer);
            }
            adContainer.addView(iconContainer);
        }

        @Override
        public boolean supports(BaseNativeAd nativeAd) {
            return nativeAd instanceof MillennialMrecNativeAd;
        }
    }

}
