/*
 * Wraps an InterstitialAdImpl built for one placement id and forwards type, category, config,
 * fill, availability, show and destroy calls to it unchanged. The placement id is also kept here
 * because listener registration and the install-callback flag go to the shared
 * InstallCallbackManager, keyed by that id, rather than to the impl.
 */
package com.jalsaro.componentad.interstitial.api;

import android.content.Context;

import com.evsavel.common.utils.LogUtils;
import com.jalsaro.componentad.interstitial.impl.InterstitialAdImpl;
import com.jalsaro.core.callback.InstallCallbackManager;

/**
 * <p>
 * 描述：插屏广告对象
 * </p>
 */
public class InterstitialAd {

	private InterstitialAdImpl mInterstitialAdImpl;
	
	private String placementid;
	
	/**
	 * Values passed to setType; InterstitialAdActivity chooses its layout and window shape from
	 * them.
	 */
	public class Type {
		public static final int FULLSCREEN = 1;
		public static final int DIALOG = 2;
		public static final int HALFSCREEN = 3;
	}

	/** 错误码 */
	public class ERROR {
		public static final int NETWORK_ERROR = 1;
		public static final int SERVER_ERROR = 2;
		public static final int INIT_ERROR = 3;
		public static final int ACTIVITY_ERROR = 4;
		
		/**
		 * Unlike the other entries in this class, this value is not referenced by the activity
		 * shown here.
		 */
		public static final int UPLOAD_DATA_LEVEL_NONE = 5;
	}

	public InterstitialAd(Context ctx, String placement_id) {
		this.mInterstitialAdImpl = new InterstitialAdImpl(ctx, placement_id);
		this.placementid = placement_id;
	}

	public void setType(int type) {
		this.mInterstitialAdImpl.setType(type);
	}

	public void setCategory(int category) {
		this.mInterstitialAdImpl.setCategory(category);
	}

	public void setAdListener(InterstitialAdListener listener) {
		LogUtils.debug("InterstitialAdImpl"," setAdListener" + String.valueOf(listener == null));
		this.mInterstitialAdImpl.setAdListener(listener);
		// The same listener object receives ad events from the impl and install callbacks through
		// the manager for this placement.
		InstallCallbackManager.getInstance().addListener(placementid, listener);
	}
	
	public void setInstallCallBack(boolean is_install_callback) {
		InstallCallbackManager.getInstance().setInstallCallback(placementid, is_install_callback);
	}

	public void setInterstitialConfig(InterstitialConfig config) {
		this.mInterstitialAdImpl.setInterstitialConfig(config);
	}

	public void fill() {
		this.mInterstitialAdImpl.fill();
	}

	public boolean isAvailable() {
		return this.mInterstitialAdImpl.isAvailable();
	}

	public void show() {
		this.mInterstitialAdImpl.show();
	}
	
	public void destory() {
		this.mInterstitialAdImpl.destroy();
	}
	
}
