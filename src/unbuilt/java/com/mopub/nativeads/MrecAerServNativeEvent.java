/*
 * Wraps an AerServ MREC banner as a MoPub native ad. loadNativeAd reads the placement, an optional
 * timeout and optional keywords from the local and server extras, then configures and shows a
 * banner. The SDK's load and fail events are posted onto the main thread and mapped to the MoPub
 * listener. The loaded ad only holds the banner: the renderer moves that banner into a placeholder
 * in the binder's layout, and prepare, clear and destroy map to play, pause and kill.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.util.log.Logger;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AerServPluginUtil;

import java.util.List;
import java.util.Map;

public class MrecAerServNativeEvent extends CustomEventNative {

    private static final String LOG_TAG = MrecAerServNativeEvent.class.getSimpleName();

    /**
     * Keys of the extras, read through AerServPluginUtil from both localExtras and serverExtras.
     */
    private static final String KEYWORDS = "keywords";
    private static final String PLACEMENT = "placement";
    private static final String TIMEOUT_MILLIS = "timeoutMillis";


    public static class MrecAerServNativeRenderer implements MoPubAdRenderer<MrecAerServNativeAd> {

        private final MrecViewBinder binder;

        public MrecAerServNativeRenderer(MrecViewBinder binder) {
            this.binder = binder;
        }

        @Override
        public View createAdView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(binder.getBannerViewLayoutId(), parent, false);
        }

        /**
         * Adds the banner to the placeholder at full width and content height. A banner that still
         * has a parent is logged to crash reporting and detached first, because Android's addView
         * rejects a child that already has a parent.
         */
        @Override
        public void renderAdView(View view, MrecAerServNativeAd adBanner) {
            ViewGroup placeholder = (ViewGroup) view.findViewById(binder.getPlaceholderId());
            AerServBanner banner = adBanner.getBanner();

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            banner.setLayoutParams(layoutParams);

            if (banner.getParent() != null) {
                EvverelApplication.getApplicationComponent().crashlytics().logException(new Exception("AerServ MREC already has parent"));
                Views.removeFromParent(banner);
            }

            placeholder.addView(banner);
        }

        @Override
        public boolean supports(BaseNativeAd nativeAd) {
            return nativeAd instanceof MrecAerServNativeAd;
        }
    }

    static class MrecAerServNativeAd extends BaseNativeAd {

        private final AerServBanner banner;

        MrecAerServNativeAd(AerServBanner banner) {
            this.banner = banner;
        }

        /**
         * prepare starts playback, clear pauses it and destroy kills the banner, so the one banner
         * follows the ad view's lifecycle.
         */
        @Override
        public void prepare(View view) {
            banner.play();
        }

        @Override
        public void clear(View view) {
            banner.pause();
        }

        @Override
        public void destroy() {
            banner.kill();
        }

        public AerServBanner getBanner() {
            return banner;
        }
    }

    /**
     * A missing placement fails at once with a configuration error, and no banner is created.
     * Otherwise test mode, debug and verbose output are turned off and the refresh interval is set
     * to 0 before the optional settings are applied.
     */
    @Override
    protected void loadNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        String pid = AerServPluginUtil.getString(PLACEMENT, localExtras, serverExtras);
        if (pid == null) {
            Logger.w(LOG_TAG, "Cannot load AerServ ad because placement is missing");
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        } else {

            AerServConfig.setTestMode(false);
            AerServBanner banner = new AerServBanner(context);
            AerServConfig config = new AerServConfig(context, pid);
            config.setDebug(false).setVerbose(false).setRefreshInterval(0);

            // Add timeout if specified
            Integer timeout = AerServPluginUtil.getInteger(TIMEOUT_MILLIS, localExtras, serverExtras);
            if (timeout != null) {
                Logger.d(LOG_TAG, "Timeout is: " + timeout + " millis");
                config.setTimeout(timeout);
            }

            // Add keywords if specified
            List<String> keywords = AerServPluginUtil.getStringList(KEYWORDS, localExtras, serverExtras);
            if (keywords != null) {
                config.setKeywords(keywords);
                Logger.d(LOG_TAG, "Keywords are: " + keywords);
            }

            // Set up ad event listener
            config.setEventListener(new AerServEventListener() {
                public void onAerServEvent(final AerServEvent aerServEvent, List<Object> list) {
                    // Every event is posted again to the context's main looper, so listener calls
                    // happen on the UI thread whatever thread the SDK used.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            switch (aerServEvent) {
                                case AD_LOADED:
                                    Logger.d(LOG_TAG, "MREC ad loaded");
                                    // A new wrapper is created for each AD_LOADED event, and every
                                    // wrapper shares the same banner.
                                    customEventNativeListener.onNativeAdLoaded(new MrecAerServNativeAd(banner));
                                    break;
                                case AD_FAILED:
                                    Logger.d(LOG_TAG, "Failed to load MREC ad");
                                    // Every AerServ failure is reported as NETWORK_NO_FILL; clicks
                                    // are only logged, and other events fall into the default
                                    // branch.
                                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                                    break;
                                case AD_CLICKED:
                                    Logger.d(LOG_TAG, "MREC ad clicked");
                                    break;
                                default:
                                    Logger.d(LOG_TAG, "The following AerServ banner ad event cannot be mapped ");
                            }

                        }
                    });
                }

            });

            // configure and then show start the request; the outcome arrives only through the
            // listener set above.
            banner.configure(config).show();
        }
    }
}
