/*
 * loadNativeAd reads placement_id, destroys any earlier DisplayAd held by the event, and starts a
 * new load with a 10-second timeout. CustomAdListener wraps the loaded ad in
 * CristalExpressMrecNativeAd and hands it to MoPub, or maps the SDK error code to a
 * NativeErrorCode. The renderer inflates the layout named by MrecViewBinder, then places the ad's
 * view, scaled to fit, inside a container within the binder's placeholder. The displayAd field is
 * shared between the load call and the listener, which reads it when the load completes.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evverel.util.log.Logger;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.AdListener;
import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.DisplayAd;
import com.torrobex.sdk.RequestInfo;
import com.mopub.common.util.Views;

import java.util.Map;

/**
 * Loads an Torrobex DisplayAd for a placement and exposes it to MoPub as a native ad. The renderer
 * sizes it into a black 250dp-tall box.
 */
public class CristalExpressMrecNativeEvent extends CustomEventNative {
    private static final String TAG = CristalExpressMrecNativeEvent.class.getSimpleName();

    private static final String PLACEMENT_ID_KEY = "placement_id";
    /**
     * 10 * 1000 = 10,000 milliseconds, handed to RequestInfo.setTimeout.
     */
    private static final int DEFAULT_TIMEOUT_MILLIS = 10 * 1000; //10sec

    private CustomEventNativeListener customEventNativeListener;
    /**
     * Holds the latest DisplayAd, replaced on each load and handed to the native ad wrapper on
     * success.
     */
    private DisplayAd displayAd = null;

    @Override
    protected void loadNativeAd(final Context context,
                                final CustomEventNativeListener customEventNativeListener,
                                final Map<String, Object> localExtras,
                                final Map<String, String> serverExtras) {

        this.customEventNativeListener = customEventNativeListener;
        String placementId = serverExtras.get(PLACEMENT_ID_KEY);

        // Only a missing key fails here; an empty placement id still goes on to a load request.
        if (placementId == null) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
            Logger.e(TAG, "MREC banner ad id is null");
            return;
        }

        // The previous ad is destroyed before a new one is created, so each event instance keeps
        // one DisplayAd at a time.
        if (displayAd != null) {
            displayAd.destroy();
        }

        displayAd = new DisplayAd(context);
        displayAd.setAdListener(new CustomAdListener());
        final RequestInfo requestInfo = new RequestInfo();
        requestInfo.setPlacement(placementId);
        requestInfo.setTimeout(DEFAULT_TIMEOUT_MILLIS);
        displayAd.loadAd(requestInfo);
    }

    private class CustomAdListener implements AdListener {
        @Override
        public void onAdLoaded(Ad ad) {
            // Reads the displayAd field when the callback fires, so the wrapper receives whichever
            // ad the event holds at that moment.
            CristalExpressMrecNativeAd mrecNativeAd = new CristalExpressMrecNativeAd(displayAd);
            customEventNativeListener.onNativeAdLoaded(mrecNativeAd);
        }

        /**
         * Impression, click, mute and video callbacks are ignored and forward nothing to MoPub.
         */
        @Override
        public void onAdImpression(Ad ad) {}

        @Override
        public void onAdClicked(Ad ad) {}

        @Override
        public void onAdMute(Ad ad) {}

        @Override
        public void onAdUnmute(Ad ad) {}

        @Override
        public void onError(Ad ad, AdError adError) {
            // A null error gives UNSPECIFIED. Codes 103 and 105 map to EMPTY_AD_RESPONSE, 102 to
            // CONNECTION_ERROR and any other code to UNSPECIFIED.
            if (adError == null) {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            } else {
                NativeErrorCode errorCode;
                switch (adError.getErrorCode()) {
                    case 103:
                    case 105:
                        errorCode = NativeErrorCode.EMPTY_AD_RESPONSE;
                        break;
                    case 102:
                        errorCode = NativeErrorCode.CONNECTION_ERROR;
                        break;
                    default:
                        errorCode = NativeErrorCode.UNSPECIFIED;
                }
                customEventNativeListener.onNativeAdFailed(errorCode);
            }
        }

        @Override
        public void onVideoStart(Ad ad) {}

        @Override
        public void onVideoProgress(Ad ad, int i, int i1) {}

        @Override
        public void onVideoEnd(Ad ad) {}
    }

    /**
     * prepare and clear do nothing, and destroy passes straight to the wrapped DisplayAd.
     */
    static class CristalExpressMrecNativeAd extends BaseNativeAd {
        private DisplayAd displayAd;

        CristalExpressMrecNativeAd(DisplayAd displayAd) {
            this.displayAd = displayAd;
        }

        DisplayAd getDisplayAd() {
            return displayAd;
        }

        @Override
        public void prepare(View view) {

        }

        @Override
        public void clear(View view) {

        }

        @Override
        public void destroy() {
            displayAd.destroy();
        }
    }

    public static class CristalExpressMrecNativeRenderer implements MoPubAdRenderer<CristalExpressMrecNativeAd> {

        private final MrecViewBinder binder;

        public CristalExpressMrecNativeRenderer(final MrecViewBinder binder) {
            this.binder = binder;
        }

        @Override
        public View createAdView(Context context, ViewGroup viewGroup) {
            // Inflated without attaching, since the caller adds the view to its parent.
            return LayoutInflater.from(context).inflate(binder.getBannerViewLayoutId(), viewGroup, false);
        }

        @Override
        public void renderAdView(View view, CristalExpressMrecNativeAd mrecNativeAd) {
            // Looks up the binder's placeholder, which must be a ViewGroup, and clears its
            // children so only the current ad is shown.
            ViewGroup placeholderView = (ViewGroup) view.findViewById(binder.getPlaceholderId());
            final View resizedAdView = getResizedAdView(view.getContext(), mrecNativeAd.getDisplayAd());
            placeholderView.removeAllViews();
            placeholderView.addView(resizedAdView);
        }

        @Override
        public boolean supports(BaseNativeAd nativeAd) {
            return nativeAd instanceof CristalExpressMrecNativeAd;
        }

        /**
         * The container spans the full screen width in pixels and is 250dp tall, converted with
         * the display density. The ad is scaled with its aspect ratio kept until one side matches
         * the container.
         */
        private View getResizedAdView(Context context, DisplayAd displayAd) {
            CEAdSize size = displayAd.getSize();

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);

            final int containerWidth = metrics.widthPixels;
            final int containerHeight = Math.round(250 * metrics.density);

            int viewWidth = containerWidth;
            int viewHeight = containerHeight;

            int adWidth = size.width();
            int adHeight = size.height();

            // Example at density 2 with a 1080px screen, giving a 1080x500 container: an ad of
            // 1200x600 has width ratio 1.11 and height ratio 1.2, so the height becomes 500 and
            // the width (int)(1200 / 1.2) = 1000.
            if (adWidth > viewWidth || adHeight > viewHeight) {
                // Ad is larger than the container: shrink it to fit
                float widthRatio = (float) adWidth / (float) containerWidth;
                float heightRatio = (float) adHeight / (float) containerHeight;

                if (widthRatio > heightRatio) {
                    viewWidth = containerWidth;
                    viewHeight = (int) (adHeight / widthRatio);
                } else {
                    viewHeight = containerHeight;
                    viewWidth = (int) (adWidth / heightRatio);
                }
            } else {
                // A smaller ad is scaled up. For 300x250 in the 1080x500 container, widthScale 3.6
                // > heightScale 2.0, so the height becomes 500 and the width 300 * 2 = 600.
                float widthScale = (float) containerWidth / (float) adWidth;
                float heightScale = (float) containerHeight / (float) adHeight;
                if (widthScale > heightScale) {
                    viewHeight = containerHeight;
                    viewWidth = (int) (adWidth * heightScale);
                } else {
                    viewWidth = containerWidth;
                    viewHeight = (int) (adHeight * widthScale);
                }
            }

            displayAd.resize(new CEAdSize(context, viewWidth, viewHeight));

            View adView = displayAd.getView();

            // A view can have only one parent, and addView below throws if it is still attached,
            // for example after an earlier render.
            if (adView.getParent() != null) {
                Views.removeFromParent(adView);
            }

            // The cast expects the ad view to already hold RelativeLayout.LayoutParams. Centering
            // it leaves any spare room showing the container's black background.
            RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adView.setLayoutParams(adViewParams);

            RelativeLayout container = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
            container.setLayoutParams(params);
            container.setBackgroundColor(Color.BLACK);
            container.addView(adView);

            return container;
        }
    }
}
