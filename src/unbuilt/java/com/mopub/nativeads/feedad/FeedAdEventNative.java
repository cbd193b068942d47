/*
 * Loads a FeedAd placement as a MoPub custom native ad. loadNativeAd reads the placement id from
 * the server extras and fails at once when it is invalid. When the placement is already active it
 * reports success immediately; otherwise it listens for FeedAd callbacks and starts a request
 * unless one is running. The matching callback then unregisters and reports load or failure to the
 * stored listener.
 */
package com.mopub.nativeads.feedad;

import android.content.Context;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Map;

public class FeedAdEventNative extends CustomEventNative implements FeedAdListener {
  static final String TAG = "MoPubFeedAdEventNative";

  private String placementId;
  /**
   * Kept so the asynchronous callbacks can report back to the caller of loadNativeAd.
   */
  private CustomEventNativeListener customEventNativeListener;

  public FeedAdEventNative() {
    super();
  }
  @Override
  protected void loadNativeAd( final Context context,
    final CustomEventNativeListener customEventNativeListener,
    final Map<String, Object> localExtras, final Map<String, String> serverExtras) {

    // handover to onAdLoad/onError
    this.customEventNativeListener = customEventNativeListener;

    // required on the mopub dashboard page
    // Use {'placementId': 'your-placement-id'} as line item data
    placementId = serverExtras.get("placementId");
    if (!FeedAd.validatePlacementId(placementId)) {
      String errorMsg = String.format(
        "loadNativeAd: invalid placement id '%s'. " +
          "Use {'placementId': 'your-placement-id'} as line item data", placementId);
      customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
      return;
    }

    // check existing placement
    if (FeedAd.isActive(placementId)) {
      customEventNativeListener.onNativeAdLoaded(createFeedAdNativeAd());
    } else {
      // listen for onAdLoaded/onError
      FeedAd.addListener(this);
      // request the placement in case it was not yet initialized
      if (!FeedAd.isRequesting(placementId)) {
        FeedAd.requestAd(placementId);
      }
    }
  }

  private FeedAdNativeAd createFeedAdNativeAd() {
    return new FeedAdNativeAd(placementId);
  }

  /**
   * Maps a FeedAd error code to a MoPub NativeErrorCode.
   */
  private NativeErrorCode adaptFeedAdError(FeedAdError feedAdError) {
    // Codes 4, 5 and 6 all become CONNECTION_ERROR; any code outside 1 to 8 becomes UNSPECIFIED.
    switch (feedAdError.getErrorCode()) {
      case 1:
        return NativeErrorCode.NETWORK_TIMEOUT;
      case 2:
        return NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR;
      case 3:
        return NativeErrorCode.NETWORK_INVALID_STATE;
      case 4:
      case 5:
      case 6:
        return NativeErrorCode.CONNECTION_ERROR;
      case 7:
        return NativeErrorCode.NETWORK_NO_FILL;
      case 8:
        return NativeErrorCode.INVALID_RESPONSE;
      default:
        return NativeErrorCode.UNSPECIFIED;
    }
  }

  @Override public void onAdLoaded(final String placementId) {
    if (!this.placementId.equals(placementId)) {
      return;
    }
    // Unregistering before reporting ends the wait, so later loads of the same placement don't
    // report again to this listener.
    FeedAd.removeListener(this);
    customEventNativeListener.onNativeAdLoaded(createFeedAdNativeAd());
  }

  @Override public void onOpened(final String placementId) {

  }

  @Override public void onPlacementComplete(final String placementId) {

  }

  @Override public void onError(final String placementId, final FeedAdError feedAdError) {
    // an error without a placement id (e.g. a failed init) concerns every placement
    if (placementId != null && !this.placementId.equals(placementId)) {
      return;
    }
    FeedAd.removeListener(this);
    customEventNativeListener.onNativeAdFailed(adaptFeedAdError(feedAdError));
  }
}
