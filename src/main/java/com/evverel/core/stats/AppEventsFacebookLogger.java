/*
 * Sends app install, registration and login events to the Facebook App Events logger, each
 * carrying attribution parameters parsed from the stored install referrer plus the stored install
 * date. sendInstallEvent stores today's date before sending. The registration and login paths send
 * only while LocalStorage reports the event is still needed, and afterwards call
 * resetNeedSendFacebookEventPreference. All three go through sendLogEvent, which builds a Bundle
 * from getGeneratedValueMap and logs nothing when that map is empty. The referrer is read as
 * key=value pairs joined by "&", and a null referrer is treated as "utm_source=organic".
 */
package com.evverel.core.stats;

import android.content.Context;
import android.os.Bundle;

import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.facebook.appevents.AppEventsLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppEventsFacebookLogger {

	private static final String KEY_SEPARATOR = "=";
	private static final String VALUE_SEPARATOR = "&";
	private static final String UTM_SOURCE = "utm_source";
	private static final String UTM_MEDIUM = "utm_medium";
	private static final String UTM_CAMPAING = "utm_campaign";
	private static final String REG_VIA = "reg_via";
	private static final String SOURCE = "source";
	private static final String AD_SET_NAME = "ad_set_name";
	private static final String INSTALL_DATE = "install_date";
	private static final String AD_NAME = "ad_name";
	private static final String APP_REGISTRATION = "app_registration";
	private static final String APP_LOGIN = "app_login";
	private static final String APP_INSTALL = "app_install";
	
	private AppEventsLogger logger;
	private CrashlyticsHelper crashlytics;
	private LocalStorage localStorage;
	/**
	 * Produces day-precision strings in year-month-day order; Locale.US keeps the digits Western
	 * whatever the device locale is.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public AppEventsFacebookLogger(Context context, CrashlyticsHelper crashlytics, LocalStorage localStorage) {
		// Uses the application context, so the logger never keeps a reference to the shorter-lived
		// context that was passed in.
		logger = AppEventsLogger.newLogger(context.getApplicationContext());
		this.crashlytics = crashlytics;
		this.localStorage = localStorage;
	}

	public void sendInstallEvent() {
		// The date is stored first because sendLogEvent reads it back for the install_date
		// parameter of this same event.
		updatePreferencesInstallDate();
		sendLogEvent(APP_INSTALL);
	}

	public void sendRegistrationEventIfNeed(String regVia) {
		if(localStorage.isNeedSendFacebookEvent()) {
			sendLogEvent(APP_REGISTRATION, regVia);
			resetNeedSendFacebookEventPreference();
		}
	}

	public void sendLoginEventIfNeed() {
		if (localStorage.isNeedSendFacebookEvent()) {
			sendLogEvent(APP_LOGIN);
			resetNeedSendFacebookEventPreference();
		}
	}

	private void resetNeedSendFacebookEventPreference() {
		// Only writes an empty string as the stored install date. Later events then carry an empty
		// install_date unless sendInstallEvent or a null referrer stores a new date.
		localStorage.setFormattedInstallDate("");
	}
	
	private void sendLogEvent(String eventName) {
		sendLogEvent(eventName, null);
	}
	
	private void sendLogEvent(String eventName, String regVia) {
		HashMap<String, String> generatedValueMap = getGeneratedValueMap();
		// The map is empty when the referrer could not be parsed, or when a multi-pair referrer
		// has no utm_source, utm_medium or utm_campaign key. In that case no event is logged.
		if (generatedValueMap.size() > 0) {
			Bundle params = new Bundle();
			for (Map.Entry<String, String> entry : generatedValueMap.entrySet())
				params.putString(entry.getKey(), entry.getValue());
			if (regVia != null) {
				params.putString(REG_VIA, regVia);
			}
			// Added after the map entries, so it overwrites the install_date that the single-pair
			// branch already put in. Both values come from getInstallDate.
			params.putString(INSTALL_DATE, getInstallDate());
			logger.logEvent(eventName, params);
			// Flushing right away asks the SDK to upload now instead of waiting for its own
			// batching.
			logger.flush();
		}
	}
	
	private String getInstallDate() {
		return localStorage.getFormattedInstallDate();
	}
	
	private void updatePreferencesInstallDate() {
		Calendar calendar = Calendar.getInstance();
		String formattedDate = dateFormat.format(calendar.getTime());
		localStorage.setFormattedInstallDate(formattedDate);
	}
	
	private HashMap<String, String> getGeneratedValueMap() {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		String derivedAttributesString = localStorage.getInstallReferrer();
		// With no stored referrer, the date is stamped and the string becomes
		// "utm_source=organic". That string takes the single-pair branch, so source, ad_set_name
		// and ad_name all become "organic".
		if (derivedAttributesString == null) {
			updatePreferencesInstallDate();
			derivedAttributesString = UTM_SOURCE + KEY_SEPARATOR + "organic";
		}
		String[] attributesPairs = derivedAttributesString.split(VALUE_SEPARATOR);
		// String.split drops trailing empty strings, so an empty referrer still gives one element.
		// Length 0 only comes from a string made entirely of separators, such as "&&".
		if (attributesPairs.length == 0) {
			crashlytics.logException(new Exception("Install referrer has 0 params: " + derivedAttributesString));
			resetNeedSendFacebookEventPreference();
		} else if (attributesPairs.length == 1) {
			// With one pair, its key is ignored and its value fills all three fields:
			// "utm_medium=cpc" gives source, ad_set_name and ad_name of "cpc". "a=b=c" splits into
			// 3 parts and is reported as unparseable.
			String[] entry = attributesPairs[0].split(KEY_SEPARATOR);
			if (entry.length == 2) {
				valueMap.put(SOURCE, entry[1]);
				valueMap.put(AD_SET_NAME, entry[1]);
				valueMap.put(AD_NAME, entry[1]);
				valueMap.put(INSTALL_DATE, getInstallDate());
			} else {
				crashlytics.logException(new Exception("Couldn't parse install referrer: " + derivedAttributesString));
				resetNeedSendFacebookEventPreference();
			}
		} else {
			// With several pairs, only the three utm keys are mapped. For example,
			// "utm_source=g&utm_medium=cpc&x=y" gives source=g and ad_set_name=cpc, and x=y is
			// ignored.
			for (String attribute : attributesPairs) {
				fillValue(valueMap, attribute);
			}
		}
		return valueMap;
	}
	
	private void fillValue(HashMap<String, String> valueMap, String pair) {
		String[] entry = pair.split(KEY_SEPARATOR);
		// Skips pairs without "=" and pairs with an empty value, since "utm_source=" splits to one
		// element. Any parts after a second "=" are ignored.
		if (entry.length < 2) {
			return;
		}
		switch (entry[0]) {
		case UTM_SOURCE:
			valueMap.put(SOURCE, entry[1]);
			break;
		case UTM_MEDIUM:
			valueMap.put(AD_SET_NAME, entry[1]);
			break;
		case UTM_CAMPAING:
			valueMap.put(AD_NAME, entry[1]);
			break;
		}
	}
}
