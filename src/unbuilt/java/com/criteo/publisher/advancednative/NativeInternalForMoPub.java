package com.criteo.publisher.advancednative;

import androidx.annotation.Keep;

/**
 * Provides access to native ad internals for the Criteo MoPub mediation adapter.
 */
public class NativeInternalForMoPub {
  @Keep
  public NativeInternalForMoPub() {}

  /**
   * Returns a new wrapper on each call; callers keep the result instead of the argument.
   */
  public static CriteoNativeRenderer wrapRenderer(CriteoNativeRenderer renderer) {
    return new AdChoiceOverlayNativeRenderer(renderer);
  }

  /**
   * Replaces whatever renderer the ad had.
   */
  public static void bindRenderer(CriteoNativeAd nativeAd, CriteoNativeRenderer renderer) {
    nativeAd.setRenderer(renderer);
  }
}
