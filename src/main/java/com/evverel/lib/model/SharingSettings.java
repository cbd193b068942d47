/*
 * Keeps three nullable flags for Facebook, Twitter and VK sharing, where null means the account is
 * not connected and true or false says whether sharing is on. The constructor and getAsJson use
 * the same three keys, so an object written by getAsJson reads back to the same state.
 */
package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SharingSettings {

	public static final String VK_SHARE = "vkShare";
	public static final String TWITTER_SHARE = "twitterShare";
	public static final String FACEBOOK_SHARE = "facebookShare";

	public enum ShareType {
		VK_SHARE_CHECK, TWITTER_SHARE_CHECK, FACEBOOK_SHARE_CHECK
	}

	private Boolean facebookShare;
	private Boolean twitterShare;
	private Boolean vkShare;

	/**
	 * isNull is true for both a missing key and a JSON null, so either case leaves that network
	 * disconnected.
	 */
	public SharingSettings(JSONObject sharingSettings) {
		if(!sharingSettings.isNull(FACEBOOK_SHARE)){
			try {
				this.facebookShare = sharingSettings.getBoolean(FACEBOOK_SHARE);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		if(!sharingSettings.isNull(TWITTER_SHARE)){
			try {
				this.twitterShare = sharingSettings.getBoolean(TWITTER_SHARE);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		if(!sharingSettings.isNull(VK_SHARE)){
			try {
				this.vkShare = sharingSettings.getBoolean(VK_SHARE);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void setFacebookShare(Boolean facebookShare) {
		this.facebookShare = facebookShare;
	}

	public void setTwitterShare(Boolean twitterShare) {
		this.twitterShare = twitterShare;
	}

	/**
	 * Takes a primitive, so after this call VK always counts as connected.
	 */
	public void setVkShare(boolean vkShare) {
		this.vkShare = vkShare;
	}

	public boolean facebookIsConnected() {
		return facebookShare != null;
	}

	public boolean twitterIsConnected() {
		return twitterShare != null;
	}

	public boolean vkIsConnected() {
		return vkShare != null;
	}

	public boolean facebookShareEnabled() {
		return facebookShare != null && facebookShare;
	}

	public boolean twitterShareIsEnabled() {
		return twitterShare != null && twitterShare;
	}

	/**
	 * A disconnected network is written as JSON null rather than left out, so all three keys are
	 * always present.
	 */
	public JSONObject getAsJson() {
		JSONObject json = new JSONObject();
		try {
			if (this.facebookIsConnected())
				json.put(FACEBOOK_SHARE, this.facebookShare);
			else
				json.put(FACEBOOK_SHARE, JSONObject.NULL);

			if (this.twitterIsConnected())
				json.put(TWITTER_SHARE, this.twitterShare);
			else
				json.put(TWITTER_SHARE, JSONObject.NULL);

			if (this.vkIsConnected())
				json.put(VK_SHARE, this.vkShare);
			else
				json.put(VK_SHARE, JSONObject.NULL);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}
}
