/*
 * Adapts a loaded AppLovin native ad to RefreshedAd, holding its view, event listener, load time
 * and a start callback. Properties copied at construction decide expiry and back the
 * PropertyStates view. getLoadedParams pairs the load time with an impression listener whose
 * post-impression step fires the start callback.
 */
package com.welrenex.android.context.module.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;

import welrenex.AdEventListener;
import welrenex.AdType;
import welrenex.AdView;
import welrenex.Callback;
import welrenex.ImpressionListener;
import welrenex.LoadedParams;
import welrenex.Logger;
import welrenex.LoggerFactory;
import welrenex.PropertyStates;
import welrenex.RefreshedAd;

import java.util.HashMap;
import java.util.Map;

public class AppLovinRefreshedNativeAd implements RefreshedAd {
	private static final Logger logger = LoggerFactory.getLogger(AppLovinRefreshedNativeAd.class);
	private final AppLovinNativeAd appLovinNativeAd;
	private final AdEventListener listener;
	private final PropertyStates propertiesStates;
	private final AdView createdView;
	private final long loadedTime;
	private final Callback<Void, AdType> onStart;
	private final Map<String, String> properties;
	
	/**
	 * Makes two separate copies of properties, one owned by PropertyStates and one read by
	 * expires, so later changes to the caller's map reach neither.
	 */
	public AppLovinRefreshedNativeAd(long loadedTime, Callback<Void, AdType> onStart, AdView createdView,
			Map<String, String> properties,AdEventListener listener, AppLovinNativeAd appLovinNativeAd)
	{
		this.appLovinNativeAd = appLovinNativeAd;
		this.listener = listener;
		this.propertiesStates = new PropertyStates(new HashMap<String, String>(properties));
		this.createdView = createdView;
		this.loadedTime = loadedTime;
		this.onStart = onStart;
		this.properties = new HashMap<String, String>(properties);
	}

	@Override
	public AdView adView() {
		return createdView;
	}

	@Override
	public boolean expires() {
		// Only the presence of the key counts and its value is ignored, so an empty map means the
		// ad expires.
		return !properties.containsKey("NOT_EXPIRING_AD");
	}

	public AppLovinNativeAd getAppLovinNative() {
		return appLovinNativeAd;
	}

	@Override
	public AdEventListener getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		// Builds a new LoadedParams on every call. Of the three impression hooks only
		// postImpression acts, logging and then passing the seen ad type to onStart.
		return new LoadedParams(loadedTime, new ImpressionListener() {

					@Override
					public void impressionComplete(AdType adTypeSeen) {			
					}

					@Override
					public void preImpression(AdType adTypeSeen) {
					}

					@Override
					public void postImpression(AdType adTypeSeen) {
						logger.debug("post impresssion");
						onStart.call(adTypeSeen);
					}
			
		});
	}

	@Override
	public PropertyStates getPropertyStates() {
		return propertiesStates;
	}
	
}
