/*
 * Starts a social network connection so friends can be found there, reporting success through the
 * caller's OnConnectedListener. The Twitter and VK paths check the shared settings first and call
 * onConnected at once when already linked. Otherwise they show a short toast explaining why and
 * hand the activity to the injected connector. The Facebook path builds a new connector and
 * connects on every call, with no already-connected check.
 */
package com.evverel.features.search;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnectBase;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class SocialFriendConnector {

	private final OnResultSubscriptionActivity activity;

	private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
	private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);

	SocialFriendConnector(@NonNull final OnResultSubscriptionActivity activity) {
		this.activity = activity;
	}

	void connectFacebookToAddFriends(@NonNull final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
		new FacebookConnector().connect(this.activity, onConnectedListener);
	}

	void connectVkToAddFriends(@NonNull final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
		// Here the listener fires directly with no toast, so callers get the same callback whether
		// or not a new connection was needed.
		if (ShareSettingsHelper.INSTANCE.getConfiguration().isVKConnected()) {
			onConnectedListener.onConnected();
		} else {
			showToastMessage(R.string.search_s_connect_with_vkontakte_to_find_your_friends);
			this.vkConnectorLazy.getValue().connect(this.activity, onConnectedListener);
		}
	}

	void connectTwitterToAddFriends(@NonNull final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
		if (ShareSettingsHelper.INSTANCE.getConfiguration().isTwitterConnected()) {
			onConnectedListener.onConnected();
		} else {
			showToastMessage(R.string.search_s_connect_with_twitter_to_find_your_friends);
			this.twitterConnectorLazy.getValue().connect(this.activity, onConnectedListener);
		}
	}

	/**
	 * Resolves the string resource against the activity, then shows the text as a short toast.
	 */
	private void showToastMessage(final int resourceId) {
		showToastMessage(activity.getString(resourceId));
	}

	private void showToastMessage(final String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

}
