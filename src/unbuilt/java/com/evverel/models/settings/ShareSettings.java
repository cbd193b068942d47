/*
 * Tracks each social network's connection state and auto-post choice in one nullable Boolean. Null
 * means not connected; otherwise the value is the auto-post choice. The setXConnected methods
 * write the state directly, null included, while setXShare only changes a network that is already
 * connected. The not-writable and not-readable getters turn null into false.
 */
package com.evverel.models.settings;

public class ShareSettings {

	/**
	 * Null means not connected; TRUE or FALSE means connected with auto-post on or off.
	 */
	private Boolean facebookShare;
	private Boolean twitterShare;
	private Boolean vkShare;
	private Boolean facebookFriendsNotReadable;
	private Boolean facebookNotWritable;
	private Boolean vkNotWritable;

	/**
	 * Returns null when Facebook is not connected, and unboxing that result to a boolean would
	 * throw.
	 */
	public Boolean getFacebook() {
		return facebookShare;
	}

	public Boolean getTwitter() {
		return twitterShare;
	}

	public Boolean getVk() {
		return vkShare;
	}

	public boolean isFacebookConnected() {
		return facebookShare != null;
	}

	public void setFacebookConnected(Boolean shouldAutoPost) {
		facebookShare = shouldAutoPost;
	}

	public boolean isTwitterConnected() {
		return twitterShare != null;
	}

	public void setTwitterConnected(Boolean shouldAutoPost) {
		twitterShare = shouldAutoPost;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean isVKConnected() {
		return vkShare != null;
	}

	public void setVkConnected(Boolean shouldAutoPost) {
		vkShare = shouldAutoPost;
	}

	/**
	 * Ignored while not connected: with facebookShare null, setFacebookShare(true) leaves it null,
	 * so connecting has to go through setFacebookConnected.
	 */
	public void setFacebookShare(Boolean facebookShare) {
		if (this.facebookShare != null) {
			this.facebookShare = facebookShare;
		}
	}

	public void setTwitterShare(Boolean twitterShare) {
		if (this.twitterShare != null) {
			this.twitterShare = twitterShare;
		}
	}

	public void setVkShare(Boolean vkShare) {
		if (this.vkShare != null) {
			this.vkShare = vkShare;
		}
	}

	public Boolean getFacebookNotWritable() {
		// Null counts as false, so this Boolean result is never null.
		return facebookNotWritable != null && facebookNotWritable;
	}

	public void setFacebookNotWritable(Boolean facebookPublishPermissionNeeded) {
		this.facebookNotWritable = facebookPublishPermissionNeeded;
	}

	public Boolean getFacebookFriendsNotReadable() {
		return facebookFriendsNotReadable != null && facebookFriendsNotReadable;
	}

	public Boolean getVKNotWritable() {
		return vkNotWritable != null && vkNotWritable;
	}

	public void setVKNotWritable(Boolean vkNotWritable) {
		this.vkNotWritable = vkNotWritable;
	}

	public enum ShareType {
		VK, TWITTER, FACEBOOK
	}
}
