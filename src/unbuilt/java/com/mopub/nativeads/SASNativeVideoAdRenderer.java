/*
 * Renders a video native ad by inflating the binder's layout and placing a SASNativeAdMediaView
 * over the main image placeholder. createAdView wraps the media view in a RelativeLayout
 * container, tags the container with it and inserts it directly after the placeholder in the same
 * parent. The view holder later finds the media view by reading the tag of that next sibling, so
 * both paths depend on this sibling order. renderAdView caches the holder in the root view's tag,
 * fills text and images through the shared helpers, then binds the ad to the media view and hides
 * the placeholder.
 */
package com.mopub.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartadserver.android.library.ui.SASNativeAdMediaView;

public class SASNativeVideoAdRenderer implements MoPubAdRenderer<SASMoPubCustomEventNative.SASVideoNativeAd> {

  /**
   * Supplies the layout id and view ids, used both when building the view and when the holder
   * looks views up during rendering.
   */
  private final ViewBinder mViewBinder;

  public SASNativeVideoAdRenderer(final ViewBinder viewBinder) {
    mViewBinder = viewBinder;
  }

  @Override
  public View createAdView(final Context context, final ViewGroup parent) {
    @SuppressLint("InflateParams") View nativeView = LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);

    // find media place holder
    View mainImageViewPlaceHolder = nativeView.findViewById(mViewBinder.mainImageId);
    // A layout without a main image view gets no media view, so renderAdView later finds none and
    // only fills the static fields.
    if (mainImageViewPlaceHolder == null) {
      return nativeView;
    }

    // build layout params for SASNativeAdMediaView from place holder params
    ViewGroup.LayoutParams mediaPlaceHolderLayoutParams = mainImageViewPlaceHolder.getLayoutParams();
    // The container copies the placeholder's size and, below, its margins and relative rules, so
    // it covers the same spot.
    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(mediaPlaceHolderLayoutParams.width, mediaPlaceHolderLayoutParams.height);
    if (mediaPlaceHolderLayoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((RelativeLayout.LayoutParams) relativeLayoutParams).setMargins(((ViewGroup.MarginLayoutParams) mediaPlaceHolderLayoutParams).leftMargin,
        ((ViewGroup.MarginLayoutParams) mediaPlaceHolderLayoutParams).topMargin,
        ((ViewGroup.MarginLayoutParams) mediaPlaceHolderLayoutParams).rightMargin,
        ((ViewGroup.MarginLayoutParams) mediaPlaceHolderLayoutParams).bottomMargin);
    }
    // Rules are copied index by index: each index of getRules() is a rule verb and its value the
    // anchor, so the container is placed against the same siblings. The placeholder is made
    // INVISIBLE here because it keeps its size and position, so siblings laid out relative to it
    // don't move; in other parents it becomes GONE and leaves its space to the container.
    if (mediaPlaceHolderLayoutParams instanceof RelativeLayout.LayoutParams) {
      int[] relativeLayoutRules = ((RelativeLayout.LayoutParams) mediaPlaceHolderLayoutParams).getRules();
      for (int i = 0; i < relativeLayoutRules.length; i++) {
        (relativeLayoutParams).addRule(i, relativeLayoutRules[i]);
      }
      mainImageViewPlaceHolder.setVisibility(View.INVISIBLE);
    } else {
      mainImageViewPlaceHolder.setVisibility(View.GONE);
    }

    // build SASNativeAdMediaView
    SASNativeAdMediaView mediaView = new SASNativeAdMediaView(context);

    // add media view to hierarchy
    ViewGroup hierarchyParent = (ViewGroup) mainImageViewPlaceHolder.getParent();
    // The container goes at index + 1, right after the placeholder and drawn above it;
    // fromViewBinder reads that exact index back. For example, a placeholder at index 2 puts the
    // container at 3.
    int placeHolderViewIndex = hierarchyParent.indexOfChild(mainImageViewPlaceHolder);
    RelativeLayout mediaViewContainer = new RelativeLayout(context);
    RelativeLayout.LayoutParams sasNativeAdMediaViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    sasNativeAdMediaViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    // The tag is how the holder recovers the media view, since it has no id in the layout.
    mediaViewContainer.setTag(mediaView);
    mediaViewContainer.addView(mediaView, sasNativeAdMediaViewParams);
    hierarchyParent.addView(mediaViewContainer, placeHolderViewIndex + 1, relativeLayoutParams);

    return nativeView;
  }

  @Override
  public void renderAdView(final View view, final SASMoPubCustomEventNative.SASVideoNativeAd sasVideoNativeAd) {

    // The holder is built once per view and stored in its tag, so rendering a recycled view skips
    // the view lookups.
    SASNativeViewHolder sasNativeViewHolder = (SASNativeViewHolder) view.getTag();
    if (sasNativeViewHolder == null) {
      sasNativeViewHolder = SASNativeViewHolder.fromViewBinder(view, mViewBinder);
      view.setTag(sasNativeViewHolder);
    }

    ImageView mainImageView = sasNativeViewHolder.getMainImageView();
    NativeRendererHelper.addTextView(sasNativeViewHolder.getTitleView(), sasVideoNativeAd.getTitle());
    NativeRendererHelper.addTextView(sasNativeViewHolder.getTextView(), sasVideoNativeAd.getText());
    NativeRendererHelper.addTextView(sasNativeViewHolder.getCallToActionView(), sasVideoNativeAd.getCallToAction());
    NativeImageHelper.loadImageView(sasVideoNativeAd.getMainImageUrl(), mainImageView);
    NativeImageHelper.loadImageView(sasVideoNativeAd.getIconImageUrl(), sasNativeViewHolder.getIconImageView());
    NativeRendererHelper.addPrivacyInformationIcon(sasNativeViewHolder.getPrivacyInformationIconImageView(), sasVideoNativeAd.getPrivacyInformationIconImageUrl(),
      sasVideoNativeAd.getPrivacyInformationIconClickThroughUrl());

    // just use media view
    SASNativeAdMediaView mediaView = sasNativeViewHolder.getMediaView();
    // Binding and hiding happen only when both the media view and the main image exist; otherwise
    // the main image keeps its loaded image. The image is hidden again after loading, INVISIBLE
    // under a RelativeLayout parent and GONE otherwise.
    if (mediaView != null && mainImageView != null) {
      mediaView.setNativeAdElement(sasVideoNativeAd.getSASNativeAd());
      mediaView.setVisibility(View.VISIBLE);
      if (sasNativeViewHolder.isMainImageViewInRelativeView()) {
        mainImageView.setVisibility(View.INVISIBLE);
      } else {
        mainImageView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean supports(final BaseNativeAd nativeAd) {
    return nativeAd instanceof SASMoPubCustomEventNative.SASVideoNativeAd;
  }

  /**
   * Wraps the static holder's views and adds the media view found next to the main image, plus
   * whether that image's parent is a RelativeLayout.
   */
  static class SASNativeViewHolder {
    private final StaticNativeViewHolder mStaticNativeViewHolder;
    private final SASNativeAdMediaView mMediaView;
    private final boolean isMainImageViewInRelativeView;

    private SASNativeViewHolder(final StaticNativeViewHolder staticNativeViewHolder, final SASNativeAdMediaView mediaView,
                                final boolean mainImageViewInRelativeView) {
      mStaticNativeViewHolder = staticNativeViewHolder;
      mMediaView = mediaView;
      isMainImageViewInRelativeView = mainImageViewInRelativeView;
    }

    /**
     * Resolves the standard views through StaticNativeViewHolder, then reads the sibling right
     * after the main image; if its tag is a SASNativeAdMediaView that becomes the media view,
     * otherwise it stays null and renderAdView skips media binding.
     */
    static SASNativeViewHolder fromViewBinder(final View view, final ViewBinder viewBinder) {
      StaticNativeViewHolder staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
      SASNativeAdMediaView sasNativeAdMediaView = null;

      View mainImageView = staticNativeViewHolder.mainImageView;
      boolean isMainImageViewInRelativeView = false;

      if (mainImageView != null) {
        ViewGroup mediaParent = (ViewGroup) mainImageView.getParent();
        // Decided by the parent's type, whereas createAdView chose INVISIBLE or GONE by the
        // placeholder's layout params type.
        isMainImageViewInRelativeView = mediaParent instanceof RelativeLayout;
        int placeHolderViewIndex = mediaParent.indexOfChild(mainImageView);
        View v = mediaParent.getChildAt(placeHolderViewIndex + 1);
        if (v.getTag() instanceof SASNativeAdMediaView) {
          sasNativeAdMediaView = (SASNativeAdMediaView) v.getTag();
        }
      }

      // Returns a SASNativeViewHolder with references to the views specified in the ViewBinder and the media view.
      return new SASNativeViewHolder(staticNativeViewHolder, sasNativeAdMediaView, isMainImageViewInRelativeView);
    }

    public View getMainView() {
      return mStaticNativeViewHolder.mainView;
    }

    public TextView getTitleView() {
      return mStaticNativeViewHolder.titleView;
    }

    public TextView getTextView() {
      return mStaticNativeViewHolder.textView;
    }

    public TextView getCallToActionView() {
      return mStaticNativeViewHolder.callToActionView;
    }

    public ImageView getMainImageView() {
      return mStaticNativeViewHolder.mainImageView;
    }

    public ImageView getIconImageView() {
      return mStaticNativeViewHolder.iconImageView;
    }

    public ImageView getPrivacyInformationIconImageView() {
      return mStaticNativeViewHolder.privacyInformationIconImageView;
    }

    public SASNativeAdMediaView getMediaView() {
      return mMediaView;
    }

    public boolean isMainImageViewInRelativeView() {
      return isMainImageViewInRelativeView;
    }
  }
}
