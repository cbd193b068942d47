/*
 * Wraps the AppsFlyer SDK singleton. The constructor configures the SDK, initialises it with the
 * app key and a conversion-data listener taken from AppsFlyerDeepLinkResolver, then starts it and
 * logs a session, so construction must come before any track call. Each track method logs one
 * named event with a TreeMap of values. Wall open is sent at most once until clear() resets its
 * flag. The question, photo poll and shoutout events are sent only while AppConfiguration enables
 * additional tracking.
 */
package com.evverel.core.stats.appsflyer;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.notification.deeplink.AppsFlyerDeepLinkResolver;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Map;
import java.util.TreeMap;

public class AFTracking {

	private static final String EVENT_WALL_OPEN = "wall_open";
	private static final String EVENT_USER_SIGN_UP = "App Registration";
	private static final String EVENT_APP_OPENED = "App Opened";
	private static final String EVENT_PHOTO_POLL_CREATED = "Photo Poll Created";
	private static final String EVENT_QUESTION_ASKED = "Question Asked";
	private static final String EVENT_QUESTION_ANSWERED = "Question Answered";
	private static final String EVENT_SHOUTOUT_CREATED = "Shoutout Created";
	private static final String EVENT_USER_LOGIN = "User Login";
	private static final String FIELD_USER_ID = "userId";
	
	private AppsFlyerLib appsFlyerLib;
	private Context context;
	/**
	 * Per-instance flag that only clear() sets back to false.
	 */
	private boolean isWallOpenEventTracked = false;

    public AFTracking(@NonNull Application application, DeepLinkResolver deepLinkResolver, LocalStorage localStorage) {
		this.context = application.getApplicationContext();
		appsFlyerLib = AppsFlyerLib.getInstance();
		appsFlyerLib.setDebugLog(false);
		appsFlyerLib.setLogLevel(AFLogger.LogLevel.VERBOSE);

		appsFlyerLib.setAppInviteOneLink("ONELINK_ID");
		AppsFlyerDeepLinkResolver appsFlyerDeepLinkResolver = new AppsFlyerDeepLinkResolver(this.context, deepLinkResolver, localStorage);
		// Conversion callbacks go to the listener built from the shared DeepLinkResolver and
		// LocalStorage. init must run before start.
		appsFlyerLib.init(application.getString(R.string.appsflyer_key), appsFlyerDeepLinkResolver.getConversionDataListener(), application);
		appsFlyerLib.start(application);
		appsFlyerLib.logSession(application);
	}
	
	public void trackAppOpening() {
		appsFlyerLib.logEvent(context, EVENT_APP_OPENED, new TreeMap<>());
	}
	
	public void trackWallOpen() {
		// Set after the first log, so repeated wall openings in the same session produce one
		// event.
		if (!isWallOpenEventTracked) {
			appsFlyerLib.logEvent(context, EVENT_WALL_OPEN, new TreeMap<>());
			isWallOpenEventTracked = true;
		}
	}
	
	public void trackUserSignup(String currentUserId) {
		Map<String, Object> eventValue = new TreeMap<>();
		// The only event with a payload; the user id goes under the key "userId".
		eventValue.put(FIELD_USER_ID, currentUserId);
		appsFlyerLib.logEvent(context, EVENT_USER_SIGN_UP, eventValue);
	}

	public void trackUserLogin() {
		appsFlyerLib.logEvent(context, EVENT_USER_LOGIN, new TreeMap<>());
	}

    public void trackQuestionAsked() {
        // The flag is read on every call, so a configuration change applies without rebuilding
        // this object.
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, EVENT_QUESTION_ASKED, new TreeMap<>());
        }
    }

    public void trackQuestionAnswered() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, EVENT_QUESTION_ANSWERED, new TreeMap<>());
        }
    }

    public void trackPhotoPollCreated() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, EVENT_PHOTO_POLL_CREATED, new TreeMap<>());
        }
    }

    public void trackShoutoutCreated() {
        if (AppConfiguration.instance().isAFAdditionalTrackingEnabled()) {
            appsFlyerLib.logEvent(context, EVENT_SHOUTOUT_CREATED, new TreeMap<>());
        }
    }
	
	/**
	 * Only re-arms the one-time wall open event; the SDK setup is left untouched.
	 */
	public void clear() {
		isWallOpenEventTracked = false;
	}
}
