/*
 * Implements the VK connector on the VK SDK. Each connect overload first lets VkConnectBase record
 * the mode, listener and result registration, then starts VK login. The account-link flow asks for
 * wall and friends scope, and the login flow also asks for email. The SDK's result arrives through
 * onActivityResult in vkTokenCallback, which stores the token in vkData and, depending on
 * isConnectionRequest, either submits it to the server or fetches an app access token to try
 * logging in. fetchUserData loads the VK profile when the server does not know the user, so
 * sign-up can continue.
 */
package com.evverel.social;

import android.content.Intent;

import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.VKErrorMapper;
import com.evverel.network.social.vk.VkAccessToken;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.HashMap;
import java.util.Map;

public class VkConnect extends VkConnectBase {

    @Override
    public void connect(final OnResultSubscriptionActivity resultSubscriptionActivity, final OnConnectedListener onConnectedListener) {
        // The base call must come first so the listener, mode and result registration exist before
        // the login screen can return.
        super.connect(resultSubscriptionActivity, onConnectedListener);
        VKSdk.login(resultSubscriptionActivity, "wall", "friends");
    }

    @Override
    public void connect(final OnResultSubscriptionActivity activity, final String externalNotificationId, final OnVkConnectListener connectListener) {
        super.connect(activity, externalNotificationId, connectListener);
        // Email scope is asked for here only, since the login path passes the email on with the
        // fetched profile.
        VKSdk.login(activity, "email", "wall", "friends");
    }

    @Override
    public void logout() {
        VKSdk.logout();
    }

    @Override
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every activity result goes to the VK SDK with the token callback, and true is always
        // returned.
        VKSdk.onActivityResult(requestCode, resultCode, data, vkTokenCallback());
        return true;
    }

    private VKCallback<VKAccessToken> vkTokenCallback() {
        return new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(final VKAccessToken vkAccessToken) {
                // A null token is turned into a VKError so it takes the same mapping and listener
                // path as SDK errors.
                if (vkAccessToken != null) {
                    vkData = new VkData(vkAccessToken.accessToken, vkAccessToken.userId, vkAccessToken.email);
                    // Link mode only submits the token; login mode first gets an app access token
                    // and then tries external authorization.
                    if (isConnectionRequest) {
                        pushTokenToServer(new VkAccessToken(vkData.accessToken));
                    } else {
                        fetchEvveRelApiAccessToken(vkData);
                    }
                } else {
                    onError(new VKError(-101));
                }
            }

            @Override
            public void onError(final VKError vkError) {
                final APIError apiError = new ErrorCreator(new VKErrorMapper()).errorForVkError(vkError);
                // The listener that matches the current mode gets the error, since only that one
                // was set by the last connect call.
                if (isConnectionRequest) {
                    onConnectedListener.onError(apiError);
                } else {
                    connectListener.onError(apiError);
                }
            }
        };
    }

    @Override
    protected void fetchUserData(final VkData data) {
        final VKParameters parameters = userRequestParameters(data);
        final VKRequest userRequest = VKApi.users().get(parameters);
        userRequest.executeWithListener(vkUserCallback(data));
    }

    private VKParameters userRequestParameters(final VkData data) {
        final Map<String, Object> parameters = new HashMap<>(3);
        parameters.put("access_token", data.accessToken);
        parameters.put("user_id", data.userId);
        // Asks for screen name, sex, birth date and medium photo, which VkProfile builds the
        // profile from.
        parameters.put("fields", "screen_name,sex,bdate,photo_medium");
        return new VKParameters(parameters);
    }

    private VKRequest.VKRequestListener vkUserCallback(final VkData vkData) {
        return new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(final VKResponse response) {
                // The email comes from the access token, because it is not among the users.get
                // fields requested.
                final VkProfile vkProfile = new VkProfile(response.json, vkData.email);
                connectListener.applyVkUser(vkProfile);
            }

            @Override
            public void onError(final VKError vkError) {
                connectListener.onError(new ErrorCreator(new VKErrorMapper()).errorForVkError(vkError));
            }
        };
    }

    @Override
    public String getVkAccessToken() {
        // Reads the SDK's current token and returns null when no one is signed in to VK.
        if (VKAccessToken.currentToken() != null) {
            return VKAccessToken.currentToken().accessToken;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        // Sent to the server as the service name, so it must match what the server expects for VK.
        return "vk";
    }
}
