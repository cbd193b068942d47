/*
 * Loads a Lorleza native ad for the placement_id server extra and reports it to MoPub.
 * loadNativeAd checks its inputs and creates a LorlezaNativeAd, which registers itself as the SDK
 * listener. The SDK callbacks then report the ad or a failure to the MoPub listener, and forward
 * clicks and impressions through BaseNativeAd's notify methods. The loaded wrapper also exposes
 * the text, icon URL and view registration that LorlezaAdRenderer uses.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evverel.util.log.Logger;
import com.lorleza.Ad;
import com.lorleza.AdError;
import com.lorleza.MediaView;
import com.lorleza.NativeAdListener;

import java.util.Map;

/**
 * MoPub native adapter that loads a Lorleza native ad by placement id.
 */
public class LorlezaNative extends CustomEventNative {
    private static final String TAG = "LorlezaNative";

    private static final String KEY_PLACEMENT_ID = "placement_id";

    /**
     * Valid only when placement_id is present and non-empty.
     */
    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(KEY_PLACEMENT_ID);

        return !TextUtils.isEmpty(placementId);
    }
    @Override
    protected void loadNativeAd(Context cxt, CustomEventNativeListener eventListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Logger.d(TAG, "loadNativeAd...");

        // Nothing is reported when the listener is null, and a null context also ends the request
        // without a callback.
        if (cxt == null || eventListener == null) {
            Logger.d(TAG, "loadNativeAd internal error");
            return;
        }

        if (!serverExtrasAreValid(serverExtras)) {
            eventListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final String placementId = serverExtras.get(KEY_PLACEMENT_ID);

        // The wrapper is not stored here; the SDK listener set in loadAd is what later hands it to
        // MoPub.
        final LorlezaNativeAd lorlezaNativeAd = new LorlezaNativeAd(cxt, placementId, eventListener);
        lorlezaNativeAd.loadAd();
    }

    static class LorlezaNativeAd extends BaseNativeAd implements NativeAdListener {
        /**
         * Set in the constructor and nulled by destroy; the getters dereference it, so they must
         * not be called after destroy.
         */
        private com.lorleza.NativeAd mNativeAd;
        private CustomEventNativeListener mEventListener;

        LorlezaNativeAd(Context cxt, String placementId, CustomEventNativeListener eventListener) {
            mEventListener = eventListener;
            mNativeAd = new com.lorleza.NativeAd(cxt, placementId);
        }

        void loadAd() {
            // The listener is set before loading starts, so callbacks from this load reach the
            // wrapper.
            mNativeAd.setAdListener(this);
            mNativeAd.loadAd();
        }

        /**
         * prepare and clear only log; click and impression reports come from the SDK callbacks
         * instead.
         */
        @Override
        public void prepare(View view) {
            Logger.d(TAG, "prepare: ");
        }

        @Override
        public void clear(View view) {
            Logger.d(TAG, "clear: ");
        }

        @Override
        public void destroy() {
            Logger.d(TAG, "destroy: ");
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.d(TAG, "onAdError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
            // 3007 is the no-fill error code
            if (adError.getErrorCode() == 3007) {
                mEventListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else {
                // Every error code other than 3007 becomes UNSPECIFIED.
                mEventListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.d(TAG, "onAdLoadFinish: ");
            // Passes this wrapper rather than the SDK object, so that LorlezaAdRenderer's supports
            // check matches it.
            mEventListener.onNativeAdLoaded(this);
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.d(TAG, "onAdClicked: ");
            // Forwards to BaseNativeAd so MoPub records the click; onAdShown does the same for
            // impressions.
            notifyAdClicked();
        }

        @Override
        public void onAdShown(Ad ad) {
            Logger.d(TAG, "onAdShown: ");
            notifyAdImpressed();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        public String getTitle() {
            return mNativeAd.getAdName();
        }

        public String getText() {
            return mNativeAd.getAdBodyText();
        }

        public String getCallToAction() {
            return mNativeAd.getAdCallToAction();
        }

        public void registerChildViewsForInteraction(View mainView, MediaView mainImageView) {
            mNativeAd.registerViewForInteraction(mainView, mainImageView);
        }

        public String getIconUrl() {
            // Only the URL is passed on; the renderer loads the image from it.
            return mNativeAd.getAdIcon().getUrl();
        }

        /**
         * Exposes the raw SDK ad so the renderer can build an AdChoicesView from it.
         */
        public com.lorleza.NativeAd getNativeAd() {
            return mNativeAd;
        }
    }
}
