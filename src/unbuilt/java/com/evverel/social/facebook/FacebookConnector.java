/*
 * Links a Facebook account to the user's account on the app's server and unlinks it. connect first
 * logs out of any Facebook session, then FacebookPermissionRequester runs the read-permission
 * login. The connector registers itself as an activity-result listener so the login screen's
 * result is passed on to the requester. A successful login hands the Facebook token to
 * SocialAccessTokenSubmitter, and onConnected is reported only after the server confirms it.
 * Facebook failures and server errors both reach the listener's onError, and disconnecting wraps
 * the listener in FacebookDisconnector before logging out locally.
 */
package com.evverel.social.facebook;

import android.content.Context;
import android.content.Intent;

import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.FacebookErrorMapper;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
import com.facebook.AccessToken;

public class FacebookConnector extends SocialNetworkConnector {

    /**
     * Kept for the connector's lifetime because the same instance that started the login must
     * receive its activity results.
     */
    private FacebookPermissionRequester facebookPermissionRequester;

    public FacebookConnector() {
        facebookPermissionRequester = new FacebookPermissionRequester();
    }

    public void connectWithPermissions(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
        // Wraps the listener so that a Facebook success is followed by a server token push before
        // onConnected is reported.
        connectWithPermissions(activity, getFacebookConnectCallback(onConnectedListener));
    }

    /**
     * Lower-level entry point: the given callback receives the raw Facebook outcome, with no
     * server push and no logout beforehand.
     */
    public void connectWithPermissions(final OnResultSubscriptionActivity activity, final FacebookUtility.SimpleFacebookCallback facebookCallback) {
        // Registered before the login starts so the login screen's result is routed back through
        // onActivityResult.
        activity.addActivityResultListener(this);

        facebookPermissionRequester.setConnectionCallback(facebookCallback);
        facebookPermissionRequester.requestReadPermissions(activity);
    }

    public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
        // Logging out first makes the login start from a logged-out Facebook state.
        reset();

        connectWithPermissions(activity, onConnectedListener);
    }

    @Override
    public void disconnect(final Context context, final OnDisconnectedListener onDisconnectedListener) {
        // The wrapper sends the Facebook delete request when it is told the base disconnect
        // succeeded; the logout on the next line runs as soon as super.disconnect returns.
        super.disconnect(context, new FacebookDisconnector(onDisconnectedListener));

        reset();
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Returns whatever the requester's callback manager reports about handling this request.
        return facebookPermissionRequester.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getServiceName() {
        return "fb";
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookConnectCallback(final OnConnectedListener onConnectedListener) {
        return new FacebookUtility.SimpleFacebookCallback() {
            @Override
            public void facebookSuccess(final AccessToken facebookAccessToken) {
                // Only the token string is sent; the listener hears onConnected after the server
                // accepts it, or onError if it does not.
                new SocialAccessTokenSubmitter()
                        .withSubmitCallback(getTokenSubmittedCallback(onConnectedListener))
                        .pushTokenToServer(new SocialService.Facebook(), new SocialAccessToken(facebookAccessToken.getToken()));
            }

            @Override
            public void facebookFailure(final FacebookUtility.FacebookError error) {
                // The FacebookError records only whether the login was cancelled; ErrorCreator
                // with FacebookErrorMapper turns it into the APIError the listener receives.
                onConnectedListener.onError(new ErrorCreator(new FacebookErrorMapper()).errorForFacebookError(error));
            }
        };
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener getTokenSubmittedCallback(final OnConnectedListener onConnectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(final APIError apiError) {
                onConnectedListener.onError(apiError);
            }
        };
    }

    public static void reset() {
        FacebookUtility.reset();
    }

    /**
     * Returns an empty string, not null, when no Facebook token is current.
     */
    public String getAccessToken() {
        return FacebookUtility.getAccessToken();
    }
}
