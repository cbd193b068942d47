/*
 * Creates a full-width, wrap-content FeedAdContainerView for each ad view and hands the ad to it
 * on render; views of any other type are left untouched. FallbackViewFactory builds the view shown
 * instead of the ad, given the container it will be added to.
 */
package com.mopub.nativeads.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/**
 * Renderer for MoPub FeedAdNativeAd
 */
public class FeedAdNativeRenderer implements MoPubAdRenderer<FeedAdNativeAd> {

  @Override
  public View createAdView(final Context context, final ViewGroup parent) {
    FrameLayout createdView = new FeedAdContainerView(context);
    createdView.setLayoutParams(new ViewGroup.LayoutParams
      (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return createdView;
  }

  @Override
  public void renderAdView(final View view, final FeedAdNativeAd ad) {
    if (view instanceof FeedAdContainerView) {
      ((FeedAdContainerView) view).setupFeedAdView(ad);
    }
  }

  @Override
  public boolean supports(final BaseNativeAd nativeAd) {
    return nativeAd instanceof FeedAdNativeAd;
  }

  public interface FallbackViewFactory {

    View createFallbackView(ViewGroup container);

  }
}
