/*
 * Gets the user connected to a social network so that friends can be found there. For VK and
 * Twitter it first checks the shared configuration. If the network is already linked, the listener
 * is called at once. Otherwise it shows a toast and starts that connector's connect flow on the
 * held activity. Facebook has no such check and always starts a new connect flow.
 */
package com.evverel.search;

import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.social.facebook.FacebookConnector;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.social.vk.VkConnectBase;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class SocialFriendConnector {

    private final OnResultSubscriptionActivity activity;
    /**
     * Resolved through Koin only on the first getValue(), so a Twitter connector is never built
     * unless Twitter actually needs connecting.
     */
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);

    SocialFriendConnector(final OnResultSubscriptionActivity activity) {
        this.activity = activity;
    }

    /**
     * A new FacebookConnector is created on every call, so no connector state carries over between
     * attempts.
     */
    void connectFacebookToAddFriends(final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        final FacebookConnector facebookConnector = new FacebookConnector();
        facebookConnector.connect(activity, onConnectedListener);
    }

    /**
     * When the configuration already reports VK connected, the listener fires synchronously and no
     * toast is shown.
     */
    void connectVkToAddFriends(final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        if (ShareSettingsHelper.INSTANCE.getConfiguration().isVKConnected()) {
            onConnectedListener.onConnected();
        } else {
            showToastMessage(R.string.search_s_connect_with_vkontakte_to_find_your_friends);
            vkConnectorLazy.getValue().connect(activity, onConnectedListener);
        }
    }

    void connectTwitterToAddFriends(final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        if (ShareSettingsHelper.INSTANCE.getConfiguration().isTwitterConnected()) {
            onConnectedListener.onConnected();
        } else {
            showToastMessage(R.string.search_s_connect_with_twitter_to_find_your_friends);
            twitterConnectorLazy.getValue().connect(activity, onConnectedListener);
        }
    }

    /**
     * Resolves the string resource through the activity, so the toast uses the activity's locale
     * and context.
     */
    private void showToastMessage(final int resourceId) {
        showToastMessage(activity.getString(resourceId));
    }

    private void showToastMessage(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
