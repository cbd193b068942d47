/*
 * Native ad built on NativeAdBase. The constructor routes the loader's events to the
 * NativeAdListener. It also sets a data listener that, once ad data arrives, copies the title,
 * body, call-to-action and AdChoices icon from the controller. loadAd sets the media cache flag on
 * the controller and then loads, registerViewForInteraction delegates to the controller, and
 * destroy releases both the loader and the controller.
 */
package com.lorleza;

import android.content.Context;
import android.view.View;

import com.lorleza.internal.AdEventListener;
import com.lorleza.internal.nativead.AdDataListener;
import com.lorleza.internal.nativead.NativeAdBase;

import java.util.List;

/**
 * 原生广告。
 */
public class NativeAd extends NativeAdBase implements Ad {
  NativeAdListener listener;

  public NativeAd(Context context, String placementId) {
    // Only the application context is passed to the base class.
    super(context.getApplicationContext(), placementId);
    registerListeners();
  }

  private void registerListeners() {
    loader.setAdEventListener(new AdEventListener() {
      @Override
      public void onAdALoaded() {
        // The listener field is read when each event fires, so setAdListener can be called after
        // construction. Events that arrive before it is set are dropped.
        if(listener != null) {
          listener.onAdLoaded(NativeAd.this);
        }
      }

      @Override
      public void onAdClicked() {
        if(listener != null) {
          listener.onAdClicked(NativeAd.this);
        }
      }

      @Override
      public void onAdFailedToLoad(AdError error) {
        if(listener != null) {
          listener.onError(NativeAd.this, error);
        }
      }

      @Override
      public void onAdShown() {
        if(listener != null) {
          listener.onAdShown(NativeAd.this);
        }
      }
    });

    getController().setAdDataListener(new AdDataListener() {
      @Override
      public void onLoadedAdData() {
        // The AdChoices image is always created with width and height 13, whatever the controller
        // reports.
        setAdChoices(new AdChoices(getController().getAdChoicesImageUrl(), 13, 13,
            getController().getAdChoicesFileUrl()));
        setTitle(getController().getTitle());
        setBody(getController().getBody());
        setCallToAction(getController().getCallToAction());
      }
    });
  }

  @Override
  protected AdChoices getAdChoices() {
    return super.getAdChoices();
  }

  /**
   * 释放资源
   */
  public void destroy() {
    loader.destroy();
    getController().release();
  }

  public void loadAd() {
    // Without an argument, loading caches all media.
    loadAd(MediaCacheFlag.ALL);
  }

  public void loadAd(MediaCacheFlag mediaCacheFlag) {
    // The flag is stored on the controller before load starts, so the load sees it.
    getController().setMediaCacheFlag(mediaCacheFlag);
    loader.load();
  }

  public static class Image {
    private String url;
    private int width;
    private int height;

    public Image(String url, int width, int height) {
      this.url = url;
      this.width = width;
      this.height = height;
    }

    public int getHeight() {
      return height;
    }

    public String getUrl() {
      return url;
    }

    public int getWidth() {
      return width;
    }
  }

  public static class AdChoices extends Image {
    private String fileUrl;

    public AdChoices(String url, int width, int height, String fileUrl) {
      super(url, width, height);
      this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
      return fileUrl;
    }
  }

  public enum MediaCacheFlag {
    NONE(1),
    ALL(2), ;

    private int value;

    MediaCacheFlag(int value) {
      this.value = value;
    }
  }

  /**
   * @param nativeAdViewContainer 广告View的容器实例
   * @param adMediaView           媒体View
   */
  public void registerViewForInteraction(View nativeAdViewContainer, MediaView adMediaView) {
    // Passes a null clickable-view list; the controller decides which views handle clicks.
    registerViewForInteraction(nativeAdViewContainer, adMediaView, null);
  }

  public void registerViewForInteraction(View nativeAdViewContainer, MediaView adMediaView,
                                         List<View> clickableViews) {
    getController().registerViewForInteraction(nativeAdViewContainer, adMediaView, clickableViews);
  }

  public void setAdListener(NativeAdListener listener) {
    this.listener = listener;
  }
}
