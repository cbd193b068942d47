/*
 * Holds one FeedAd placement in a fixed container, showing either the placement's FeedAdView or an
 * inflated fallback view, never both. setupFeedAdView, called on each render, builds or reuses the
 * FeedAdView while the placement is active and otherwise switches to the fallback. FeedAd
 * callbacks, received only while the view is attached, switch to the fallback when its own
 * placement errors or completes, and forward opens as clicks to the current ad. Each switch
 * records a statistics event tagged with one of the reason strings.
 */
package com.mopub.nativeads.feedad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evverel.R;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;
import com.zalnenor.android.FeedAdView;

/**
 * Container view for the Native FeedAd
 */
public class FeedAdContainerView extends FrameLayout implements FeedAdListener {

  private static final String  FALLBACK_NOT_PLAYING   = "not_playing";
  private static final String  FALLBACK_LATE_CREATION = "late_creation";
  private static final String  FALLBACK_PLAYBACK_ERROR = "playback_error";
  private static final String FALLBACK_ALL_COMPLETED = "all_completed";
  private String        placementId;
  private FeedAdNativeAd ad;
  private FeedAdView feedAdView;
  private View          fallbackView;
  /**
   * Built with the view, but it calls getContext() only when a fallback is needed, and inflates
   * without attaching so the caller adds the result.
   */
  private final         FeedAdNativeRenderer.FallbackViewFactory fallbackViewFactory = createFallbackFactory();


  public FeedAdContainerView(final Context context) {
    super(context);
    inflate(context, R.layout.native_feed_ad_layout, this);
    // Every view swap goes through this container, so the inflated layout must contain
    // ad_container.
    adContainer = (ViewGroup) findViewById(R.id.ad_container);
  }

  private ViewGroup adContainer;

  void setupFeedAdView(final FeedAdNativeAd ad) {
    this.ad = ad;
    placementId = ad.getPlacementId();
    if (FeedAd.isActive(placementId)) {
      if (fallbackView != null) {
        adContainer.removeView(fallbackView);
        fallbackView = null;
      }
      // drop the existing view if it belongs to another placement
      if (feedAdView != null && !feedAdView.getPlacementId().equals(placementId)) {
        adContainer.removeView(feedAdView);
        feedAdView = null;
      }
      // The impression is reported only when a new FeedAdView is created, so re-rendering the same
      // placement does not count it twice.
      if (feedAdView == null) {
        // create FeedAdView if not already present
        feedAdView = new FeedAdView(getContext(), placementId);
        feedAdView.setShutterDrawable(new ColorDrawable(Color.BLACK));
        feedAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup
          .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.addView(feedAdView);
        // trigger "impression"
        ad.notifyImpression();
      }
    } else {
      createFallbackView(FALLBACK_LATE_CREATION);
    }
  }

  private void createFallbackView(String reason) {
    // Logged on every call, even when the fallback is already shown and nothing else changes.
    StatisticsManager.instance().addInstantEvent(StatisticEventType.FEED_AD_FALLBACK_VIEW_SHOWN, reason);
    // cache nativeFallbackView
    if (fallbackView == null) {
      if (feedAdView != null) {
        // ad view currently shown, remove it
        adContainer.removeView(feedAdView);
        feedAdView = null;
      }
      // create FeedAd fallback view
      try {
        fallbackView = fallbackViewFactory.createFallbackView(adContainer);
        // add fallback view on top of adContainer
        adContainer.addView(fallbackView);
        fallbackView.bringToFront();
      } catch (Exception e) {
        String logMsg = "could not create native fallback view: " + e.toString();
      }
    }
  }

  public void onClear() {
    // Once cleared, opens are no longer reported as clicks.
    ad = null;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration is undone on detach, so only attached containers receive callbacks.
    FeedAd.addListener(this);
    // show the fallback if the placement is no longer active
    if (!FeedAd.isActive(this.placementId)) {
      createFallbackView(FALLBACK_NOT_PLAYING);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    FeedAd.removeListener(this);
  }

  @Override public void onOpened(final String placementId) {
    if (this.ad != null) {
      this.ad.notifyClick();
    }
  }

  @Override
  public void onAdLoaded(String placementId) {
  }

  @Override public void onError(final String placementId, final FeedAdError feedAdError) {
    // show the fallback view only if this error happened on our own placement id
    if (this.placementId.equals(placementId)) {
      createFallbackView(FALLBACK_PLAYBACK_ERROR);
    }
  }

  @Override public void onPlacementComplete(String placementId) {
    if (this.placementId.equals(placementId)) {
      createFallbackView(FALLBACK_ALL_COMPLETED);
    }
  }

  private FeedAdNativeRenderer.FallbackViewFactory createFallbackFactory() {
    return new FeedAdNativeRenderer.FallbackViewFactory() {
      @Override public View createFallbackView(final ViewGroup container) {
        return LayoutInflater.from(getContext())
          .inflate(R.layout.native_feed_ad_fallback_view, container, false);
      }
    };
  }
}
