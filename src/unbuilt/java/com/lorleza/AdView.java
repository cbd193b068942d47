/*
 * Banner view that asks an AdLoader to fetch an ad for a placement. When the ad loads, it builds a
 * FrameLayout container sized from the AdSize, puts the BannerController's view inside, and
 * forwards load, click, failure and shown events to the AdListener. The banner height is 50dp, or
 * 90dp on screens at least 720dp wide that can fit the enlarged size. Layout type 1 with scale
 * mode 0 draws a 320x50dp view and scales it up. A configuration change recomputes the height, the
 * container size and the scale.
 */
package com.lorleza;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorleza.internal.AdLoader;
import com.lorleza.internal.AdEventListener;
import com.lorleza.internal.BannerController;
import com.lorleza.util.DisplayUtils;

/**
 * ad view
 */
public class AdView extends RelativeLayout implements Ad {
  private AdSize adSize;

  Context context;
  View contentView;
  FrameLayout container;
  private AdLoader loader;
  BannerController controller;

  AdListener listener;


  private int height = 0;

  public AdView(Context context, String placementId, AdSize adSize) {
    // The application context is used both for the view itself and for the stored field.
    super(context.getApplicationContext());

    this.context = context.getApplicationContext();
    this.adSize = adSize;
    loader = new AdLoader(context, placementId);
    loader.setAdEventListener(new AdEventListener() {
      @Override
      public void onAdALoaded() {
        // The height must be set before updateContainerLayout runs, because the full-width case
        // reads it.
        determineHeight();

        container = new FrameLayout(AdView.this.context);
        addView(container);

        updateContainerLayout();

        // Ad Content View
        contentView = controller.getView();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // With this layout and scale mode, the content gets a fixed 320x50dp size on a black
        // background, and applyScale enlarges it. Otherwise it keeps MATCH_PARENT in both
        // directions.
        if(controller.getLayoutType() == 1 && controller.getScaleMode() == 0) {
          setBackgroundColor(Color.BLACK);
          layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(AdView.this.context, 320f),
              DisplayUtils.dpToPx(AdView.this.context, 50f));
          layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

          applyScale();
        }

        // Only the width and height are taken from layoutParams. The CENTER_IN_PARENT rule does
        // not carry over, so Gravity.CENTER does the centering inside the FrameLayout.
        container.addView(contentView, new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height, Gravity.CENTER));

        if(AdView.this.listener != null) {
          AdView.this.listener.onAdLoaded(AdView.this);
        }
      }

      @Override
      public void onAdClicked() {
        if(AdView.this.listener != null) {
          AdView.this.listener.onAdClicked(AdView.this);
        }
      }

      @Override
      public void onAdFailedToLoad(AdError error) {
        if(AdView.this.listener != null) {
          AdView.this.listener.onError(AdView.this, error);
        }
      }

      @Override
      public void onAdShown() {
        if(AdView.this.listener != null) {
          AdView.this.listener.onAdShown(AdView.this);
        }
      }
    });

    // The controller is created in the constructor before any loadAd call, because the load
    // callback reads it.
    controller = new BannerController();
    controller.setAdSize(adSize);
    loader.setController(controller);
  }

  final void updateContainerLayout() {
    if(container != null) {
      int w = DisplayUtils.dpToPx(context, adSize.getWidth());
      int h = DisplayUtils.dpToPx(context, adSize.getHeight());

      // A width of -1 means full width: w becomes -1 (MATCH_PARENT) and h uses the height computed
      // by determineHeight.
      if(adSize.getWidth() == -1) {
        w = -1;
        h = height;
      }

      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
      container.setLayoutParams(layoutParams);
    }
  }

  private void handleConfigurationChange(Configuration newConfig) {
    if(newConfig == null) {
      return;
    }

    determineHeight();
    updateContainerLayout();

    // Only layout type 1 with scale mode 0 rescales on rotation. Others keep their current scale.
    if(controller.getLayoutType() == 1 && controller.getScaleMode() == 0) {
      applyScale();
    }
  }

  final void applyScale() {
    // A ratio of 0 means the screen is too narrow, so the view falls back to scale 1. A height of
    // exactly 50dp also keeps scale 1.
    float scale = getScaleRatio();

    if(scale == 0f) {
      scale = 1f;
    }

    if(height == DisplayUtils.dpToPx(context, 50f)) {
      scale = 1f;
    }

    contentView.setScaleX(scale);
    contentView.setScaleY(scale);
  }

  /**
   * 将320x50放大到90高度时的比例;
   *
   * @return 0, 表示屏幕宽度不足以放大
   */
  private float getScaleRatio() {
    int[] screenSize = DisplayUtils.getScreenSize(context);

    int width = screenSize[0];

    // Example at 3x density on a 1080px-wide screen: scaleX = 1080/960 = 1.125 and scaleY =
    // 270/150 = 1.8. Since scaleX is smaller, the method returns 0. It returns 1.8 only when the
    // screen is at least 576dp wide.
    float scaleX = width * 1.0f / DisplayUtils.dpToPx(context, 320f);
    float scaleY = DisplayUtils.dpToPx(context, 90f) * 1.0f / DisplayUtils.dpToPx(context, 50f);

    if(scaleX < scaleY) {
      return 0;
    } else {
      return scaleY;
    }
  }

  public void determineHeight() {
    height = DisplayUtils.dpToPx(context, 50f);

    // The height is raised to 90dp only when the width in dp is at least 720 and the scale check
    // passes.
    if(DisplayUtils.getScreenWidthDp(context) >= 720f) {
      if(getScaleRatio() > 0) {
        height = DisplayUtils.dpToPx(context, 90f);
      }
    }
  }

  public void loadAd() {
    loader.load();
  }

  public void destroy() {
    // Clearing the listener means any later loader events reach no caller.
    loader.destroy();
    listener = null;
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      handleConfigurationChange(newConfig);
    } catch(Exception e) { }
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }
}
