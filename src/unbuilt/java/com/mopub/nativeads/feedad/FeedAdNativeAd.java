/*
 * Carries only a placement id for the renderer and lets the container view report impressions and
 * clicks through the base class's notify methods; clear detaches the ad from a FeedAdContainerView
 * so it stops reporting clicks.
 */
package com.mopub.nativeads.feedad;

import android.view.View;

import com.mopub.nativeads.BaseNativeAd;

/**
 * MoPub native ad wrapper for FeedAd placement
 */
public class FeedAdNativeAd extends BaseNativeAd {

  private String placementId;

  public FeedAdNativeAd(final String placementId) {
    super();
    this.placementId = placementId;
  }

  @Override
  public void prepare(final View view) {

  }

  public String getPlacementId() {
    return placementId;
  }

  @Override
  public void clear(final View view) {
    if (view instanceof FeedAdContainerView) {
      ((FeedAdContainerView) view).onClear();
    }
  }
  void notifyImpression() {
    notifyAdImpressed();
  }

  void notifyClick() {
    notifyAdClicked();
  }

  @Override
  public void destroy() {

  }
}
