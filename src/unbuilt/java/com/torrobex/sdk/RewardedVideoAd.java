/*
 * Presents AdCore as a rewarded video whose events reach a RewardedVideoAdListener. Each of the
 * two constructors sets the context, a main-looper handler, a RequestInfo and the AdCore inline,
 * always without extras. setAdListener reuses InterstitialAd.__InterstitialAdListener as the
 * contract AdCore calls. It translates that contract into the rewarded listener, forwarding
 * onRewarded and renaming the displayed and dismissed events. Loads go through requestAd, which
 * copies the request timeout into adTimeout; every callback reads that field to choose between an
 * inline call and one posted to the main thread.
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

import org.json.JSONObject;

public class RewardedVideoAd extends Ad {
  /**
   * Handler on the main looper; posted listener calls run there.
   */
  private Handler handler = null;
  /**
   * Receives nearly every call; set in the constructors and never reassigned.
   */
  private AdCore adCore = null;
  /**
   * Request used by loadAd(), loadAd(long) and loadAd(long, RequestInfo); the last replaces it
   * with the caller's object when that object is non-null.
   */
  private RequestInfo requestInfo = null;

  /**
   * Kept only to pass to AdCore at construction and again in close().
   */
  private Context context = null;

  /**
   * App-facing callbacks; onRewarded and the two RewardedVideo events are the members
   * InterstitialAdListener lacks or names differently.
   */
  public interface RewardedVideoAdListener {
    void onAdImpression(Ad ad);
    void onAdLoaded(Ad ad);
    void onError(Ad ad, AdError error);
    void onAdClicked(Ad ad);
    void onAdMute(Ad ad);
    void onAdUnmute(Ad ad);
    void onVideoStart(Ad ad);
    void onVideoEnd(Ad ad);
    void onVideoProgress(Ad ad, int pos, int length);
    void onRewarded(Ad ad);
    void onRewardedVideoDisplayed(Ad ad);
    void onRewardedVideoDismissed(Ad ad);
  }

  /**
   * this.context must be assigned before AdCore is built, because AdCore receives the field and
   * not the parameter; reversing the order would pass null.
   */
  public RewardedVideoAd(Context context) {
    this.context = context;
    handler = new LooperHandler(Looper.getMainLooper());
    requestInfo = new RequestInfo();
    adCore = new AdCore(this.context, null, requestInfo);
  }

  /**
   * The placement goes into the RequestInfo before AdCore sees it.
   */
  public RewardedVideoAd(Context context, String placement) {
    this.context = context;
    handler = new LooperHandler(Looper.getMainLooper());
    requestInfo = new RequestInfo();
    requestInfo.setPlacement(placement);
    adCore = new AdCore(this.context, null, requestInfo);
  }

  /**
   * A null request becomes one with timeout 0 and AdCore's current placement. adTimeout is
   * assigned before delegating, so every callback AdCore raises for this request reads the new
   * value.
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
   * The overrides from here to setCuePointValue only forward to AdCore, except getVideoCoverPath.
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

  /**
   * Always null, whatever AdCore holds and whatever context is passed.
   */
  @Override
  public String getVideoCoverPath(Context context) {
    return null;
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

  /**
   * A null listener clears AdCore's listener; the cast gives the null argument the interstitial
   * contract's type.
   */
  public void setAdListener(final RewardedVideoAdListener listener) {
    if (listener == null) {
      adCore.setAdListener((InterstitialAd.__InterstitialAdListener)null);
    } else {
      // Adapter from the argument-free contract AdCore calls to RewardedVideoAdListener, supplying
      // this ad to each event. A non-zero adTimeout or a background-thread call posts the listener
      // call to handler; only timeout 0 on the main thread calls it directly.
      InterstitialAd.__InterstitialAdListener listener_ = new InterstitialAd.__InterstitialAdListener() {

        @Override
        public void onAdImpression() {
          // Example: after loadAd(), timeout 0, a main-thread event runs before AdCore's call
          // returns; after loadAd(3000), or from a worker thread, it runs later on the main
          // looper.
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                // Exceptions from app code are logged and go no further, so they never reach
                // AdCore or the looper.
                try {
                  listener.onAdImpression(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdImpression(RewardedVideoAd.this);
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
                  listener.onAdLoaded(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdLoaded(RewardedVideoAd.this);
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
                  listener.onError(RewardedVideoAd.this, error);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onError(RewardedVideoAd.this, error);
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
                  listener.onAdClicked(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdClicked(RewardedVideoAd.this);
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
                  listener.onAdMute(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdMute(RewardedVideoAd.this);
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
                  listener.onAdUnmute(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onAdUnmute(RewardedVideoAd.this);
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
                  listener.onVideoStart(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoStart(RewardedVideoAd.this);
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
                  listener.onVideoEnd(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoEnd(RewardedVideoAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // pos and length are captured as they were when the event was raised.
        @Override
        public void onVideoProgress(final int pos, final int length) {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onVideoProgress(RewardedVideoAd.this, pos, length);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onVideoProgress(RewardedVideoAd.this, pos, length);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // Forwarded here, unlike in InterstitialAd, where the same event is dropped.
        @Override
        public void onRewarded() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onRewarded(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onRewarded(RewardedVideoAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // Leaving the application has no counterpart in RewardedVideoAdListener.
        @Override
        public void onAdLeftApplication() {}

        // AdCore's generic displayed event reaches the app as onRewardedVideoDisplayed.
        @Override
        public void onInterstitialDisplayed() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onRewardedVideoDisplayed(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onRewardedVideoDisplayed(RewardedVideoAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }

        // Likewise, dismissal becomes onRewardedVideoDismissed.
        @Override
        public void onInterstitialDismissed() {
          if (adTimeout != 0L || !isOnMainThread()) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  listener.onRewardedVideoDismissed(RewardedVideoAd.this);
                } catch (Exception e) {
                  AdLog.logException(e);
                }
              }
            });
          } else {
            try {
              listener.onRewardedVideoDismissed(RewardedVideoAd.this);
            } catch (Exception e) {
              AdLog.logException(e);
            }
          }
        }
      };
      // The app listener is reachable only through this adapter's closure.
      adCore.setAdListener(listener_);
    }
  }

  /**
   * Size calls go to AdCore unchanged, as do the getter and flag below.
   */
  @Override
  public void setSize(Rect r) {
    adCore.setSize(r);
  }

  @Override
  public Rect getSize() {
    return adCore.getSize();
  }

  public void setAutoCloseWhenEngaged(boolean b) {
    adCore.setAutoCloseWhenEngaged(b);
  }

  /**
   * Timeout 0 leaves adTimeout at 0, so main-thread events run inline.
   */
  public void loadAd() {
    loadAd(0, this.requestInfo);
  }

  public void loadAd(long timeout) {
    loadAd(timeout, this.requestInfo);
  }

  /**
   * The timeout is written into the stored object, so a non-null request from the caller is
   * changed too: loadAd(2000, r) where r holds 500 leaves r at 2000, and a later loadAd() sets r
   * to 0.
   */
  public void loadAd(long timeout, RequestInfo requestInfo) {
    if (requestInfo != null) {
      this.requestInfo = requestInfo;
    }
    this.requestInfo.setTimeout(timeout);
    // Loads always pass isFetch true and cacheExpire -1.
    requestAd(true, -1, this.requestInfo);
  }

  /**
   * Neither stores the request nor changes its timeout; its own timeout drives adTimeout, and a
   * null falls back to the default built in requestAd.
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
   * Uses the context captured at construction.
   */
  public void close() {
    adCore.close(context);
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
