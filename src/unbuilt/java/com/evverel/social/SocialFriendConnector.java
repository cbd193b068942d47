/*
 * Gets a social network account connected before friends are added from it. Each public connect
 * method first checks the saved share configuration: if that network is already marked connected,
 * the listener fires at once with no toast; otherwise a short toast is shown and that network's
 * connector runs its connect flow against the activity, reporting to the same listener later. The
 * Twitter, VK and Instagram connectors come lazily from the application component and are cached
 * on this instance. The Facebook path has no configuration check and uses a new connector on every
 * call.
 */
package com.evverel.social;

import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.core.initialization.EvverelApplication;

public class SocialFriendConnector {

    /**
     * Passed to each connector so it can register for activity results and launch the network's
     * sign-in screen.
     */
    private final OnResultSubscriptionActivity activity;
    private TwitterConnector twitterConnector;
    private VkConnectBase vkConnector;
    private InstagramConnector instagramConnector;

    public SocialFriendConnector(final OnResultSubscriptionActivity activity) {
        this.activity = activity;
    }

    public void connectFacebookToAddFriends(final SocialNetworkConnector.OnConnectedListener listener) {
        getFacebookConnector().connect(activity, listener);
    }

    /**
     * Not cached, unlike the other connectors, so each Facebook connect starts from a fresh
     * object.
     */
    private FacebookConnector getFacebookConnector() {
        return new FacebookConnector();
    }

    public void connectVkToAddFriends(final SocialNetworkConnector.OnConnectedListener listener) {
        if (ShareSettingsHelper.INSTANCE.getConfiguration().isVKConnected()) {
            listener.onConnected();
        } else {
            showToastMessage(R.string.connecting_to_vkontakte);
            getVkConnector().connect(activity, listener);
        }
    }

    public void connectInstagramToAddFriends(final SocialNetworkConnector.OnConnectedListener listener) {
        if (ShareSettingsHelper.INSTANCE.getConfiguration().isInstagramConnected()) {
            listener.onConnected();
        } else {
            showToastMessage(R.string.connecting_to_instagram);
            getInstagramConnector().connect(activity, listener);
        }
    }

    public void connectTwitterToAddFriends(final SocialNetworkConnector.OnConnectedListener listener) {
        if (ShareSettingsHelper.INSTANCE.getConfiguration().isTwitterConnected()) {
            listener.onConnected();
        } else {
            showToastMessage(R.string.connecting_to_twitter);
            getTwitterConnector().connect(activity, listener);
        }
    }

    /**
     * Created on first use and reused afterwards, so a later connect call runs on the same
     * connector as the first.
     */
    private TwitterConnector getTwitterConnector() {
        if (twitterConnector == null) {
            twitterConnector = EvverelApplication.getApplicationComponent().twitterConnector();
        }
        return twitterConnector;
    }

    private VkConnectBase getVkConnector() {
        if (vkConnector == null) {
            vkConnector = EvverelApplication.getApplicationComponent().vkConnect();
        }
        return vkConnector;
    }

    private InstagramConnector getInstagramConnector() {
        if (instagramConnector == null) {
            instagramConnector = EvverelApplication.getApplicationComponent().instagramConnect();
        }
        return instagramConnector;
    }

    /**
     * Resolves the string resource through the activity before showing it.
     */
    private void showToastMessage(final int resId) {
        showToastMessage(activity.getString(resId));
    }

    private void showToastMessage(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
