/*
 * Presents a shared ad engine, AdCore, as a full-screen ad whose events reach an app-supplied
 * listener. Each constructor builds a RequestInfo, may set its placement, and passes it with any
 * extras to setup, which creates the AdCore and a main-looper handler. Nearly every other method
 * forwards straight to that AdCore. setAdListener turns the app's InterstitialAdListener into the
 * argument-free __InterstitialAdListener that AdCore calls, adding this ad to each event. The
 * loadAd overloads write a timeout into a RequestInfo and go through requestAd, which copies it
 * into adTimeout; each callback reads that field to decide whether to run inline or be posted to
 * the main thread.
 */
package com.torrobex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.elderix.sdk.util.LooperHandler;
import com.elderix.sdk.AdCore;
import com.torrobex.sdk.log.AdLog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InterstitialAd extends Ad {
  /**
   * Bound to the main looper, so Runnables posted through it run on the main thread, whatever
   * thread raised the event.
   */
  private Handler handler = null;
  /**
   * Receives every query, load, show and close; created once in setup and never reassigned
   * afterwards.
   */
  private AdCore adCore = null;
  /**
   * Stored only so close() can pass it back to AdCore.
   */
  private Context context = null;
  /**
   * Request used by loadAd(), loadAd(long) and loadAd(long, RequestInfo); the last of these
   * replaces it with the caller's object when that object is non-null.
   */
  private RequestInfo requestInfo = null;


  /**
   * App-facing callbacks; each gets the ad that raised it, so one listener object can serve
   * several ads.
   */
  public interface InterstitialAdListener {
    void onAdImpression(Ad ad);
    void onAdLoaded(Ad ad);
    void onError(Ad ad, AdError error);
    void onAdClicked(Ad ad);
    void onAdMute(Ad ad);
    void onAdUnmute(Ad ad);
    void onVideoStart(Ad ad);
    void onVideoEnd(Ad ad);
    void onVideoProgress(Ad ad, int pos, int length);
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
  }
  /**
   * Contract AdCore calls, with no ad argument; setAdListener implements it to forward into
   * InterstitialAdListener, and it also carries onRewarded and onAdLeftApplication, which have no
   * interstitial counterpart.
   */
  public interface __InterstitialAdListener {
    void onAdImpression();
    void onAdLoaded();
    void onError(AdError error);
    void onAdClicked();
    void onAdMute();
    void onAdUnmute();
    void onVideoStart();
    void onVideoEnd();
    void onVideoProgress(int pos, int length);
    void onRewarded();
    void onAdLeftApplication();
    void onInterstitialDisplayed();
    void onInterstitialDismissed();
  }


  /**
   * No placement or extras: the fresh RequestInfo goes to AdCore as created.
   */
  public InterstitialAd(Context context) {
    requestInfo = new RequestInfo();
    setup(context, null, requestInfo);
  }

  public InterstitialAd(Context context, String placement) {
    requestInfo = new RequestInfo();
    requestInfo.setPlacement(placement);
    setup(context, null, requestInfo);
  }

  public InterstitialAd(Context context, String placement, Map<String, Object> extras) {
    requestInfo = new RequestInfo();
    requestInfo.setPlacement(placement);
    setup(context, extras, requestInfo);
  }

  /**
   * Extras without a placement; the RequestInfo is left as created.
   */
  public InterstitialAd(Context context, Map<String, Object> extras) {
    requestInfo = new RequestInfo();
    setup(context, extras, requestInfo);
  }

  /**
   * AdCore receives the same RequestInfo object the field holds, so the setTimeout calls made
   * later by loadAd act on an object that was also handed to AdCore.
   */
  private void setup(Context context, Map<String, Object> extras, RequestInfo requestInfo) {
    adCore = new AdCore(context, extras, requestInfo);
    this.context = context;
    handler = new LooperHandler(Looper.getMainLooper());
  }

  /**
   * Single path for every load. A null request is replaced by one with timeout 0 and the placement
   * AdCore reports, so loadAd((RequestInfo) null) acts as a plain load for the current placement.
   * adTimeout is assigned before delegating, so any callback AdCore raises during or after this
   * call sees the new value.
   */
  void requestAd(boolean isFetch, long cacheExpire, RequestInfo requestInfo) {
    if (requestInfo == null) {
      requestInfo = new RequestInfo();
      requestInfo.setTimeout(0);
      requestInfo.setPlacement(adCore.getPlacement());
    }

    this.adTimeout = requestInfo.getTimeout();
    adCore.requestAd(isFetch, cacheExpire, requestInfo);
  }

  /**
   * From here to getSize the overrides only forward to AdCore and return its result unchanged.
   */
  @Override
  public boolean isValid() {
    return adCore.isValid();
  }

  @Override
  public String getCampaignId() {
    return adCore.getCampaignId();
  }

  @Override
  public void destroy() {
    adCore.destroy();
  }

  @Override
  public int getPlace() {
    return adCore.getPlace();
  }

  @Override
  public String getPlacement() {
    return adCore.getPlacement();
  }

  @Override
  public boolean hasVideoContent() {
    return adCore.hasVideoContent();
  }

  @Override
  public int getAdSeqNum() {
    return adCore.getAdSeqNum();
  }

  @Override
  public long getTotalFileSize() {
    return adCore.getTotalFileSize();
  }

  @Override
  public String getToken() {
    return adCore.getToken();
  }

  @Override
  public int getAdId() {
    return adCore.getAdId();
  }

  @Override
  public int getAdBreakType() {
    return adCore.getAdBreakType();
  }

  @Override
  public long getAdBreakValue() {
    return adCore.getAdBreakValue();
  }

  @Override
  public int getCuePointType() {
    return adCore.getCuePointType();
  }

  @Override
  public long getCuePointValue() {
    return adCore.getCuePointValue();
  }

  @Override
  public String getEngageUrl() {
    return adCore.getEngageUrl();
  }

  @Override
  public void setCuePointProgressTime(long progressTime) {
    adCore.setCuePointProgressTime(progressTime);
  }
  @Override
  public long getCuePointProgressTime() {
    return adCore.getCuePointProgressTime();
  }

  @Override
  public void setCuePointValue(long value) {
    adCore.setCuePointValue(value);
  }

  @Override
  public void setSize(Rect r) {
    adCore.setSize(r);
  }

  @Override
  public Rect getSize() {
    return adCore.getSize();
  }

  /**
   * Passing null clears the AdCore listener; the cast gives the null argument a definite parameter
   * type. A non-null listener is wrapped in an adapter, and only the adapter reaches AdCore.
   */
  public void setAdListener(final InterstitialAdListener listener) {
    if (listener == null) {
      adCore.setAdListener((__InterstitialAdListener)null);
    } else {
      // Every forwarded event follows one rule: a non-zero adTimeout, or a call from a background
      // thread, posts the call to handler; only timeout 0 on the main thread runs it inline.
      // adTimeout is read when the event fires, not here, so a later load with another timeout
      // changes how this same listener is reached.
      __InterstitialAdListener listener_ = new __InterstitialAdListener() {

        @Override
        public void onAdImpression() {
          // Example: after loadAd(), timeout 0, an impression raised on the main thread reaches
          // the listener before AdCore's call returns; after loadAd(3000) it waits until the main
          // looper runs the posted Runnable.
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                // Exceptions from app code are logged and swallowed, so they never reach AdCore or
                // the main looper; Errors are not caught.
                try {
                  listener.onAdImpression(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdImpression(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onAdLoaded() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onAdLoaded(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdLoaded(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // error is final so the posted Runnable can capture it.
        @Override
        public void onError(final AdError error) {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onError(InterstitialAd.this, error);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onError(InterstitialAd.this, error);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onAdClicked() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onAdClicked(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdClicked(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onAdMute() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onAdMute(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdMute(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onAdUnmute() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onAdUnmute(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdUnmute(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onVideoStart() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onVideoStart(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoStart(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onVideoEnd() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onVideoEnd(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoEnd(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // pos and length are captured the same way, so the posted call passes the values from the
        // moment the event was raised.
        @Override
        public void onVideoProgress(final int pos, final int length) {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onVideoProgress(InterstitialAd.this, pos, length);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoProgress(InterstitialAd.this, pos, length);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // InterstitialAdListener has no reward callback, so reward events are dropped for this ad
        // type.
        @Override
        public void onRewarded() {
        }

        // Leaving the application likewise has no counterpart in the app-facing interface.
        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onInterstitialDisplayed() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onInterstitialDisplayed(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onInterstitialDisplayed(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        @Override
        public void onInterstitialDismissed() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onInterstitialDismissed(InterstitialAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onInterstitialDismissed(InterstitialAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }
      };
      // The app listener itself is held only by the adapter's anonymous-class closure.
      adCore.setAdListener(listener_);
    }
  }

  /**
   * Timeout 0 also sets adTimeout to 0, which lets main-thread events run inline.
   */
  public void loadAd() {
    loadAd(0, this.requestInfo);
  }

  public void loadAd(long timeout) {
    loadAd(timeout, this.requestInfo);
  }

  /**
   * The given timeout is written into the stored object and overrides any timeout the caller had
   * set on it. Example: loadAd(2000, r) where r holds 500 changes r to 2000, and a following
   * loadAd() sets that same r back to 0.
   */
  public void loadAd(long timeout, RequestInfo requestInfo) {
    if (requestInfo != null) {
      this.requestInfo = requestInfo;
    }
    this.requestInfo.setTimeout(timeout);
    // Every loadAd path passes isFetch true and cacheExpire -1; other values reach AdCore only
    // through package-level calls to requestAd.
    requestAd(true, -1, this.requestInfo);
  }

  /**
   * Unlike the timeout overloads, this neither stores the object nor changes its timeout, so its
   * own timeout drives adTimeout and later loadAd() calls keep using the stored request.
   */
  public void loadAd(RequestInfo requestInfo) {
    requestAd(true, -1, requestInfo);
  }

  public void show() {
    adCore.show();
  }

  public void show(int width, int height) {
    adCore.show(width, height);
  }

  /**
   * Passes the context captured at construction, not one supplied now.
   */
  public void close() {
    adCore.close(context);
  }

  /**
   * Returns null when there is no AdCore; otherwise the path comes from AdCore, using the caller's
   * context rather than the stored one.
   */
  @Override
  public String getVideoCoverPath(Context context) {
    return adCore != null ? adCore.getVideoCoverPath(context) : null;
  }

  public void setAutoCloseWhenEngaged(boolean b) {
    adCore.setAutoCloseWhenEngaged(b);
  }

  @Override
  public JSONObject getExtra() {
    return adCore.getExtra();
  }

  @Override
  public void registerViewObstruction(View view) {}

  @Override
  public void registerViewObstruction(List<View> friendlyObstructions) {}
}
