/*
 * Sends app lifecycle and user-action events to the AppsFlyer SDK. The constructor configures the
 * shared AppsFlyerLib singleton and passes it the conversion-data listener of a new
 * AppsFlyerDeepLinkResolver. It then starts the SDK and logs a session, and every track method
 * afterwards logs one named event through that instance with the application context. Four methods
 * log only while AppConfiguration reports additional tracking as enabled. trackWallOpen logs once,
 * until clear resets its flag.
 */
package com.evverel.statistics;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;
import com.evverel.push.deeplink.AppsFlyerDeepLinkResolver;
import com.evverel.push.deeplink.DeepLinkResolver;

import java.util.Map;
import java.util.TreeMap;

public class AFTracking {

    private AppsFlyerLib appsFlyerLib;
    private Context context;
    /**
     * Per-instance flag that stays true after the first trackWallOpen until clear is called.
     */
    private boolean isWallOpenEventTracked = false;

    public AFTracking(Application application, DeepLinkResolver deepLinkResolver, LocalStorage localStorage) {
        context = application.getApplicationContext();

        appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.setDebugLog(false);
        appsFlyerLib.setLogLevel(AFLogger.LogLevel.VERBOSE);
        appsFlyerLib.setAppInviteOneLink("ONELINK_ID_PLACEHOLDER");
        AppsFlyerDeepLinkResolver appsFlyerDeepLinkResolver = new AppsFlyerDeepLinkResolver(context, deepLinkResolver, localStorage);
        appsFlyerLib.setOneLinkCustomDomain("promo.app.example", "click.app.example");
        String appsflyerKey = application.getString(R.string.appsflyer_key);
        // init gets the SDK key from resources and the resolver's listener, so conversion data
        // reported after start reaches the deep-link handling. It must run before start.
        appsFlyerLib.init(appsflyerKey, appsFlyerDeepLinkResolver.getConversionDataListener(), application);

        appsFlyerLib.start(application);
        appsFlyerLib.logSession(application);
    }

    public void trackAppOpening() {
        appsFlyerLib.logEvent(context, "App Opened", new TreeMap());
    }

    public void trackWallOpen() {
        if (!isWallOpenEventTracked) {
            appsFlyerLib.logEvent(context, "wall_open", new TreeMap());
            isWallOpenEventTracked = true;
        }
    }

    /**
     * userId is the only event value; a null id is still stored, since TreeMap accepts null
     * values.
     */
    public void trackUserSignup(String currentUserId) {
        Map<String, Object> eventValue = new TreeMap<>();
        eventValue.put("userId", currentUserId);
        appsFlyerLib.logEvent(context, "App Registration", eventValue);
    }

    public void trackUserLogin() {
        appsFlyerLib.logEvent(context, "User Login", new TreeMap());
    }

    public void trackQuestionAsked() {
        // The flag is read on every call, so a configuration change applies to the next event
        // without rebuilding this object.
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, "Question Asked", new TreeMap());
        }
    }

    public void trackQuestionAnswered() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, "Question Answered", new TreeMap());
        }
    }

    public void trackPhotoPollCreated() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, "Photo Poll Created", new TreeMap());
        }
    }

    public void trackShoutoutCreated() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, "Shoutout Created", new TreeMap());
        }

    }

    /**
     * Only the wall-open flag resets; the SDK setup done in the constructor stays in place.
     */
    public void clear() {
        isWallOpenEventTracked = false;
    }
}
