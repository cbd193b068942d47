/*
 * View that shows a FeedAd placement, built either in code with a placement id or from XML
 * attributes. The XML path reads the placement id, an optional shutter drawable and a
 * loading-indicator flag that defaults to true from the FeedAdView styleable, then checks the id.
 * Both paths throw IllegalArgumentException when FeedAd.validatePlacementId rejects the id.
 */
package com.zalnenor.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnenor.android.min.i3;

public final class FeedAdView extends i3 {
  /**
   * Public and not final, so it can be reassigned after construction without validation.
   */
  public String placementId;

  public FeedAdView(Context context, String placementId) {
    super(context);
    // Checked after super, so the i3 constructor has already run when an invalid id throws.
    if (!FeedAd.validatePlacementId(placementId))
      throw new IllegalArgumentException("the placement id is not valid: " + placementId); 
    this.placementId = placementId;
  }
  
  public FeedAdView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public FeedAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    applyAttributes(context, attributeSet, defStyleAttr, 0);
  }

  public final void applyAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FeedAdView, defStyleAttr, defStyleRes);
    try {
      // A missing attribute yields null, which then fails validation below.
      placementId = typedArray.getString(R.styleable.FeedAdView_feedadPlacementId);
      Drawable drawable = typedArray.getDrawable(R.styleable.FeedAdView_feedadShutterDrawable);
      // Without the attribute the shutter drawable is left unchanged.
      if (drawable != null)
        setShutterDrawable(drawable); 
      setShowLoadingIndicator(typedArray.getBoolean(R.styleable.FeedAdView_feedadShowLoadingIndicator, true));
    } finally {
      typedArray.recycle();
    } 
    // Checked outside the try, so the array is already recycled when this throws.
    if (!FeedAd.validatePlacementId(placementId))
      throw new IllegalArgumentException("the placement id is not valid: " + placementId); 
  }
  
  @Override
  public String getPlacementId() {
    return placementId;
  }
  
  @Override
  public void setShutterDrawable(Drawable drawable) {
    super.setShutterDrawable(drawable);
  }
}
