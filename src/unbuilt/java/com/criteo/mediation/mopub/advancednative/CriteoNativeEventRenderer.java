package com.criteo.mediation.mopub.advancednative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeRenderer;
import com.criteo.publisher.advancednative.NativeInternalForMoPub;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/** An ad renderer to display Criteo Native ad in MoPub Native ad process */
@Keep
public class CriteoNativeEventRenderer implements MoPubAdRenderer<CriteoBaseNativeAd> {

  private final CriteoNativeRenderer renderer;

  /**
   * @param renderer {@link CriteoNativeRenderer} to render a Criteo Native ad in MoPub UI
   */
  public CriteoNativeEventRenderer(CriteoNativeRenderer renderer) {
    // The given renderer is wrapped once here, and the wrapped one is used for both creating and
    // binding views.
    this.renderer = NativeInternalForMoPub.wrapRenderer(renderer);
  }

  @Override
  public View createAdView(Context context, ViewGroup parent) {
    return renderer.createNativeView(context, parent);
  }

  @Override
  public void renderAdView(View view, CriteoBaseNativeAd baseNativeAd) {
    // Bind the renderer to the native ad
    CriteoNativeAd nativeAd = baseNativeAd.getNativeAd();
    NativeInternalForMoPub.bindRenderer(nativeAd, renderer);

    // Rendering the native ad
    nativeAd.renderNativeView(view);
  }

  @Override
  public boolean supports(BaseNativeAd nativeAd) {
    return nativeAd instanceof CriteoBaseNativeAd;
  }
}
