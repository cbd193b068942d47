/*
 * Extends MoPubNative while keeping its own AdLoader, adapter, listener and extras fields.
 * requestNativeAd builds or reuses an AdLoader and asks it for the next ad. Responses come back
 * through the Volley listener to onAdLoad, which starts a CustomEventNativeAdapter with the local
 * extras. NativeLoadListener handles the result: a loaded ad is paired with a renderer and passed
 * on as a CustomNativeAd, and a failure calls requestNativeAd with an empty url. That empty url
 * makes the remaining responses get tried before the failure is reported.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.MoPubLocalExtras;
import com.mopub.common.AdFormat;
import com.mopub.common.logging.MoPubLog;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;

import java.util.Map;
import java.util.TreeMap;

class CustomMoPubNative extends MoPubNative {
    private final String mAdUnitId;
    private AdLoader mAdLoader;
    private CustomEventNativeAdapter mNativeAdapter;
    private final AdLoader.Listener mVolleyListener;
    private MoPubNativeNetworkListener mMoPubNativeNetworkListener;
    private Request mNativeRequest;
    /**
     * A TreeMap that starts as a copy of the global MoPubLocalExtras and is replaced by a copy on
     * each setLocalExtras call.
     */
    private Map<String, Object> mLocalExtras = new TreeMap<>();

    /*
     * Constructs a MoPubNative ad loader with a default AdRendererRegistry.
     */
    CustomMoPubNative(final Context context,
                      final String adUnitId,
                      final MoPubNativeNetworkListener moPubNativeNetworkListener) {
        this(context, adUnitId, new AdRendererRegistry(), moPubNativeNetworkListener);
    }

    /*
     * Constructs a MoPubNative ad loader with the given AdRendererRegistry.
     */
    private CustomMoPubNative(final Context context,
                              final String adUnitId,
                              final AdRendererRegistry adRendererRegistry,
                              final MoPubNativeNetworkListener moPubNativeNetworkListener) {
        super(context, adUnitId, adRendererRegistry, moPubNativeNetworkListener);

        mAdUnitId = adUnitId;
        mMoPubNativeNetworkListener = moPubNativeNetworkListener;

        mVolleyListener = new AdLoader.Listener() {
            @Override
            public void onSuccess(final AdResponse response) {
                onAdLoad(response);
            }

            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                onAdError(volleyError);
            }
        };

        // The global extras are copied once here, so later changes to that instance are only
        // picked up through setLocalExtras.
        mLocalExtras.putAll(MoPubLocalExtras.getInstance().getLocalExtras());
    }

    /*
     * With no ad loader or no more ads left, an empty url fails with the given error code,
     * or INVALID_REQUEST_URL when none is given.
     */
    @Override
    void requestNativeAd(final String url, NativeErrorCode errorCode) {
        final Context context = getContextOrDestroy();
        // Returns without reporting anything when no context is available.
        if (context == null) return;

        // A new AdLoader is built only when there is none or the current one has no responses
        // left; otherwise the existing one serves the next ad.
        if (mAdLoader == null || !mAdLoader.hasMoreAds()) {
            if (TextUtils.isEmpty(url)) {
                // For example, with no loader left, requestNativeAd with an empty url and a null
                // code reports INVALID_REQUEST_URL, while a given code is reported unchanged.
                errorCode = errorCode != null ? errorCode : NativeErrorCode.INVALID_REQUEST_URL;
                mMoPubNativeNetworkListener.onNativeFail(errorCode);
                return;
            }
            mAdLoader = new AdLoader(url, AdFormat.NATIVE, mAdUnitId, context, mVolleyListener);
        }
        // The returned Request is kept so that destroy() can cancel it.
        mNativeRequest = mAdLoader.loadNextAd(errorCode);
    }

    private void onAdLoad(final AdResponse response) {
        final Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }

        // Each response gets its own listener, so the adapter's callbacks build the ad from the
        // matching response.
        final NativeLoadListener nativeLoadListener = new NativeLoadListener(response);

        // Only one adapter loads at a time, so any leftover adapter is stopped before it is
        // replaced.
        if (mNativeAdapter != null) {
            MoPubLog.w("Native adapter is not null.");
            mNativeAdapter.stopLoading();
        }
        // Construct the data needed to render and track the ad.
        mNativeAdapter = new CustomEventNativeAdapter(nativeLoadListener);
        mNativeAdapter.loadNativeAd(context, mLocalExtras, response);
    }

    private void verifyBaseNativeAd(final Context context, final BaseNativeAd baseNativeAd) {
        // By default, if the native ad doesn't have a call to action, use the one that we pass in
        // from here.
        if (baseNativeAd instanceof StaticNativeAd) {
            StaticNativeAd staticNativeAd = (StaticNativeAd) baseNativeAd;
            if (TextUtils.isEmpty(staticNativeAd.getCallToAction())) {
                // Only StaticNativeAd instances whose call-to-action text is empty are changed.
                staticNativeAd.setCallToAction(context.getString(R.string.native_adapter_default_call_to_action_text));
            }
        }
    }

    /*
     * Pass along any extras that were provided by the adapter.
     */
    public void setLocalExtras(final Map<String, Object> localExtras) {
        super.setLocalExtras(localExtras);
        // A null map gives an empty map rather than a null field, so onAdLoad always has a map to
        // pass.
        if (localExtras == null) {
            mLocalExtras = new TreeMap<String, Object>();
        } else {
            mLocalExtras = new TreeMap<String, Object>(localExtras);
        }
    }


    public void destroy() {
        super.destroy();
        // Cancelling the pending request and dropping the AdLoader means the next requestNativeAd
        // must be given a url to start again.
        if (mNativeRequest != null) {
            mNativeRequest.cancel();
            mNativeRequest = null;
        }
        mAdLoader = null;
    }

    // This listens for the response from our various third party native ad adapters.
    private class NativeLoadListener implements CustomEventNative.CustomEventNativeListener {
        private final AdResponse response;

        public NativeLoadListener(final AdResponse response) {
            this.response = response;
        }

        @Override
        public void onNativeAdLoaded(final BaseNativeAd nativeAd) {
            MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
            // Cleared first, so the next onAdLoad does not stop an adapter that has already
            // finished.
            mNativeAdapter = null;

            final Context context = getContextOrDestroy();
            if (context == null) return;

            final MoPubAdRenderer moPubAdRenderer = mAdRendererRegistry.getRendererForAd(nativeAd);
            // An ad with no matching renderer is handled as a failure, which moves on to the next
            // response.
            if (moPubAdRenderer == null) {
                onNativeAdFailed(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                return;
            }

            verifyBaseNativeAd(context, nativeAd);

            if (mAdLoader != null) {
                // The AdLoader is told the download succeeded before the ad is handed on.
                mAdLoader.creativeDownloadSuccess();
            }
            getMoPubNativeNetworkListener().onNativeLoad(new CustomNativeAd(context, response, nativeAd, moPubAdRenderer));
        }

        @Override
        public void onNativeAdFailed(final NativeErrorCode errorCode) {
            MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED, errorCode.getIntCode(), errorCode);
            mNativeAdapter = null;
            // The empty url never builds a new AdLoader: the current loader's next response is
            // tried, or the error goes to the network listener.
            requestNativeAd("", errorCode);
        }
    }
}
