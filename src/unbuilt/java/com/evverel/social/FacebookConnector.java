/*
 * Links a Facebook account to the user's server account. connect clears FacebookUtility state,
 * registers this connector for activity results, and asks FacebookPermissionRequester for read
 * permissions. The requester gets those results through onActivityResult and reports to a
 * SimpleFacebookCallback. On success the token is pushed to the server, and
 * OnConnectedListener.onConnected fires only once the server accepts it. Facebook failures and
 * server errors both reach the listener's onError as APIError.
 */
package com.evverel.social;

import android.content.Context;
import android.content.Intent;

import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.FacebookErrorMapper;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.social.facebook.FacebookAccessToken;
import com.evverel.network.social.facebook.FacebookPermissionRequester;
import com.evverel.network.social.facebook.FacebookUtility;
import com.facebook.AccessToken;

public class FacebookConnector extends SocialNetworkConnector {

    /**
     * One requester per connector, reused across attempts; each connectWithPermissions call
     * replaces its callback.
     */
    private FacebookPermissionRequester facebookPermissionRequester = new FacebookPermissionRequester();

    public void connectWithPermissions(final OnResultSubscriptionActivity activity, final OnConnectedListener connectedListener) {
        connectWithPermissions(activity, getFacebookConnectCallback(connectedListener));
    }

    public void connectWithPermissions(final OnResultSubscriptionActivity activity, final FacebookUtility.SimpleFacebookCallback connectionCallback) {
        // Registration comes before the request because the permission result returns through the
        // activity's result listeners into onActivityResult.
        activity.addActivityResultListener(this);
        facebookPermissionRequester.setConnectionCallback(connectionCallback);
        facebookPermissionRequester.requestReadPermissions(activity);
    }

    public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener connectedListener) {
        // Clears FacebookUtility first so every connect starts with a fresh permission request.
        this.reset();
        connectWithPermissions(activity, connectedListener);
    }

    @Override
    public void disconnect(final Context context, final OnDisconnectedListener disconnectedListener) {
        // Wrapping the listener in FacebookDisconnector makes a server-side delete follow the
        // superclass disconnect before the caller is told.
        super.disconnect(context, new FacebookDisconnector(disconnectedListener));
        // The reset runs right after the superclass call, without waiting for the disconnect
        // callbacks.
        this.reset();
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Reports whatever the requester returns about whether it handled this result.
        return facebookPermissionRequester.onActivityResult(requestCode, resultCode, data);
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookConnectCallback(final OnConnectedListener connectedListener) {
        return new FacebookUtility.SimpleFacebookCallback() {
            @Override
            public void facebookSuccess(final AccessToken accessToken) {
                new SocialAccessTokenSubmitter()
                        .withSubmitCallback(getTokenSubmittedCallback(connectedListener))
                        .pushTokenToServer(new SocialService.Facebook(), new FacebookAccessToken(accessToken.getToken()));
            }

            @Override
            public void facebookFailure(final FacebookUtility.FacebookError error) {
                // FacebookErrorMapper turns the Facebook error into an APIError, so listeners get
                // the same type as for server failures.
                connectedListener.onError(new ErrorCreator(new FacebookErrorMapper()).errorForFacebookError(error));
            }
        };

    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener getTokenSubmittedCallback(final OnConnectedListener connectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                connectedListener.onConnected();
            }

            @Override
            public void onError(final APIError error) {
                connectedListener.onError(error);
            }
        };
    }

    public static void reset() {
        FacebookUtility.reset();
    }

    public String getAccessToken() {
        return FacebookUtility.getAccessToken();
    }

    @Override
    public String getServiceName() {
        return "fb";
    }

}
