/*
 * Wraps a Criteo native ad as a MoPub BaseNativeAd so MoPub can pass it to a renderer, which reads
 * the ad back through getNativeAd. Click and impression reports go straight to MoPub's notify
 * callbacks. prepare and clear do nothing, and destroy only drops the listener reference.
 */
package com.criteo.mediation.mopub.advancednative;

import android.view.View;

import androidx.annotation.Keep;

import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;
import com.mopub.nativeads.BaseNativeAd;

class CriteoBaseNativeAd extends BaseNativeAd {

  private final CriteoNativeAd nativeAd;

  @Keep
  private CriteoNativeAdListener listener;

  @SuppressWarnings("WeakerAccess")
  CriteoBaseNativeAd(CriteoNativeAd nativeAd, a listener) {
    this.nativeAd = nativeAd;
    this.listener = listener;
  }

  CriteoNativeAd getNativeAd() {
    return nativeAd;
  }

  @Override
  public void prepare(View view) {}

  @SuppressWarnings("WeakerAccess")
  void reportClick() {
    notifyAdClicked();
  }

  @SuppressWarnings("WeakerAccess")
  void reportImpression() {
    notifyAdImpressed();
  }

  @Override
  public void clear(View view) {}

  @Override
  public void destroy() {
    // After destroy the ad still reports clicks and impressions, since those do not use the
    // listener.
    this.listener = null;
  }
}
