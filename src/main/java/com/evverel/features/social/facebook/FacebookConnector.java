/*
 * Links or unlinks a Facebook account, and also serves LoginHelper's Facebook login.
 * connectWithPermissions registers the connector for activity results, then has the permission
 * requester ask for read permission. The result comes back through onActivityResult into the
 * requester, which calls the supplied callback. When linking, a received token is pushed to the
 * server as a Facebook social token. Disconnecting removes the "fb" service, sends a Facebook
 * delete request through FacebookDisconnector and logs out locally.
 */
package com.evverel.features.social.facebook;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.social.FacebookErrorMapper;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.facebook.AccessToken;

public class FacebookConnector extends SocialNetworkConnector {

    private FacebookPermissionRequester facebookPermissionRequester = new FacebookPermissionRequester();

    public void connectWithPermissions(@NonNull final OnResultSubscriptionActivity activity,
                                       @NonNull final OnConnectedListener onConnectedListener) {
        connectWithPermissions(activity, getFacebookConnectCallback(onConnectedListener));
    }

    public void connectWithPermissions(@NonNull final OnResultSubscriptionActivity activity,
                                       @NonNull final FacebookUtility.SimpleFacebookCallback facebookCallback) {
        // Registered before the request starts so the login activity's result is routed back here;
        // returning true from onActivityResult later unregisters it.
        activity.addActivityResultListener(this);
        // The callback must be set before any result arrives, because the requester calls it
        // without a null check.
        facebookPermissionRequester.setConnectionCallback(facebookCallback);
        facebookPermissionRequester.requestReadPermissions(activity);
    }

    @Override
    public void connect(@NonNull final OnResultSubscriptionActivity activity, @NonNull final OnConnectedListener onConnectedListener) {
        // Logs out first so linking always begins a fresh Facebook login.
        reset();
        connectWithPermissions(activity, onConnectedListener);
    }

    @Override
    public void disconnect(@NonNull final Context context, @NonNull final OnDisconnectedListener onDisconnectedListener) {
        // Wrapping the listener chains a Facebook delete request after the service removal; reset
        // runs at once, without waiting for either request.
        super.disconnect(context, new FacebookDisconnector(onDisconnectedListener));
        reset();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The return value tells the activity whether this result was Facebook's, and so whether
        // to drop this connector as a listener.
        return facebookPermissionRequester.onActivityResult(requestCode, resultCode, data);
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookConnectCallback(@NonNull final OnConnectedListener onConnectedListener) {
        return new FacebookUtility.SimpleFacebookCallback() {
            @Override
            public void facebookSuccess(AccessToken accessToken) {
                new SocialAccessTokenSubmitter()
                        .withSubmitCallback(getTokenSubmittedCallback(onConnectedListener))
                        .pushTokenToServer(new SocialService.Facebook(), new SocialAccessToken(accessToken.getToken()));
            }

            @Override
            public void facebookFailure(FacebookUtility.FacebookError error) {
                onConnectedListener.onError(new ErrorCreator(new FacebookErrorMapper())
                        .errorForFacebookError(error));
            }
        };
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener getTokenSubmittedCallback(@NonNull final OnConnectedListener onConnectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(@NonNull APIError apiError) {
                onConnectedListener.onError(apiError);
            }
        };
    }

    /**
     * Static so LoginHelper can log out before it has a connector instance.
     */
    public static void reset() {
        FacebookUtility.reset();
    }

    public String getAccessToken() {
        // An empty string when no Facebook token is current.
        return FacebookUtility.getAccessToken();
    }

    @Override
    public String getServiceName() {
        // Service name for the remove-service request; LoginHelper uses the same "fb" for login.
        return "fb";
    }
}
