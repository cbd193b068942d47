/*
 * Static entry points for initialization, listener registration, ad requests, state queries, user
 * configuration and placement id validation. Every method works on the object returned by y.d(),
 * reading and writing its fields directly. init builds an l0 from the key, sets core.j, then
 * creates the component, the i object and the lifecycle registration. requestAd either forwards to
 * the running FeedAdService or stores the request in core.c. setConfig writes user id, age and
 * gender into the shared t7 instance.
 */
package com.zalnenor.android;

import android.app.Application;
import android.os.Build;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.min.a8;
import com.zalnenor.android.min.b;
import com.zalnenor.android.min.b4;
import com.zalnenor.android.min.h0;
import com.zalnenor.android.min.i;
import com.zalnenor.android.min.l0;
import com.zalnenor.android.min.q9;
import com.zalnenor.android.min.s;
import com.zalnenor.android.min.t;
import com.zalnenor.android.min.t7;
import com.zalnenor.android.min.v3;
import com.zalnenor.android.min.v5;
import com.zalnenor.android.min.x;
import com.zalnenor.android.min.x5;
import com.zalnenor.android.min.y;

import java.util.Objects;
import java.util.regex.Pattern;

public final class FeedAd {
  /**
   * Lowercase letters and digits in groups joined by single - or _, with one optional trailing
   * separator: "home-feed_2" and "feed-" match, while "Feed", "-feed" and "a--b" do not.
   */
  public static final Pattern PLACEMENT_ID_PATTERN = Pattern.compile("^[a-z0-9]+([-_][a-z0-9]+)*[-_]?$");
  
  /**
   * addListener and removeListener are both synchronized on the FeedAd class, so they never run at
   * the same time.
   */
  public static synchronized void addListener(FeedAdListener listener) {
    y.d().g.a_4.add(listener);
  }
  
  public static void init(Application application, String key, boolean debug) {
    // The debug flag is stored first and stays set even when init returns early below.
    a8.a = debug;
    // An API level below 18 is only logged; initialization carries on.
    if (!isSupported())
      a8.d("FeedAd", "FeedAd can only play ads on Android API level 18+"); 
    y core = y.d();
    // Once core.j is set, later calls return here without using the key or application.
    if (core.j) {
      return;
    }
    boolean created;
    // If l0 rejects the key with v3, the error goes to core.g.onError wrapped in b4 with a null
    // first argument, and init stops with core.j still false, so a later call can try again.
    try {
      core.h = new l0(key);
      created = true;
    } catch (v3 exception) {
      core.g.onError(null, new b4(exception));
      created = false;
    }
    if (!created)
      return; 
    // Set before the remaining steps, so if any of them throws, core.j stays true and later init
    // calls still return early.
    core.j = true;
    v5 component = (new x5()).a(application);
    core.o = component;
    l0 config = core.h;
    // shared user data instance, created on first use
    t7 userData;
    // Lazy creation under the t7 class lock; setConfig uses the same block, so both share one
    // instance whichever runs first.
    synchronized (t7.class) {
      if (t7.d == null) {
        t7.d = new t7();
      }
      userData = t7.d;
    }
    core.p = new i(application, component, config, userData);
    t appObserver = new t(application);
    new s(appObserver);
    application.registerActivityLifecycleCallbacks(core);
    a8.a("FeedAd", "FeedAd 1.2.5 initialized");
  }
  
  /**
   * Returns false unless the service exists with m set, its h0 handler accepts the id, and b.a
   * accepts the b_3.a_4 value against WAITING and PLAYING.
   */
  public static boolean isActive(String placementId) {
    FeedAdService feedAdService = y.d().m;
    if (feedAdService != null && feedAdService.m) {
      h0 handler = feedAdService.a_4;
      if (handler != null && handler.a(placementId)
          && b.a(feedAdService.b_3.a_4.get(), new x.a[]{x.a.WAITING, x.a.PLAYING})) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean isRequesting(String placementId) {
    return y.d().a(placementId);
  }
  
  public static boolean isSupported() {
    return (Build.VERSION.SDK_INT >= 18);
  }
  
  public static synchronized void removeListener(FeedAdListener listener) {
    y.d().g.a_4.remove(listener);
  }
  
  public static void requestAd(String placementId) {
    // The null options travel on unchanged to the service or the stored request.
    requestAd(placementId, null);
  }
  
  public static void requestAd(String placementId, AdRequestOptions options) {
    a8.c("FeedAd", "manual ad request: " + placementId);
    y core = y.d();
    // If core.b() is false the request is only logged.
    if (core.b()) {
      FeedAdService feedAdService = core.m;
      if (feedAdService != null && feedAdService.m) {
        FeedAdOptions feedAdOptions = core.r;
        // With the service running and options absent or preventPlayback true, the request goes
        // straight to the service; any other case stores it in core.c.
        if (feedAdOptions == null || feedAdOptions.preventPlayback()) {
          core.m.a(placementId, options);
          return;
        } 
      } 
      core.c.set(new y.d(placementId, options));
    } 
  }
  
  public static void setConfig(FeedAdConfig config) {
    y core = y.d();
    Objects.requireNonNull(core);
    if (config == null) {
      // null falls back to builder defaults: null user id, age 0 and gender Unknown.
      config = FeedAdConfig.newBuilder().build();
    } 
    core.i = config;
    t7 userData;
    synchronized (t7.class) {
      if (t7.d == null) {
        t7.d = new t7();
      }
      userData = t7.d;
    }
    userData.a.set(core.i.getUserId());
    userData.b.set(core.i.getUserAge());
    // The switch covers all three gender values, so every config sets userData.c; a config built
    // directly with a null gender throws NullPointerException here.
    switch (core.i.getUserGender()) {
      case Male:
        userData.c.set(q9.UserGenderMale);
        break;
      case Female:
        userData.c.set(q9.UserGenderFemale);
        break;
      case Unknown:
        userData.c.set(q9.UserGenderUnknown);
        break;
    }
    FeedAdService feedAdService = core.m;
    // a running service drops its stored preferences
    if (feedAdService != null && feedAdService.m)
      core.m.e.d.a.edit().clear().apply(); 
  }

  public static boolean validatePlacementId(String placementId) {
    // null, empty and over-256-character ids fail before the pattern runs; exactly 256 characters
    // still reaches it.
    if (placementId != null && !placementId.isEmpty() && placementId.length() <= 256)
      return PLACEMENT_ID_PATTERN.matcher(placementId).matches(); 
    return false;
  }
}
