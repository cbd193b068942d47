/*
 * Holds the VK flow state and server steps shared by VK connectors. The connect overloads set
 * isConnectionRequest, store the matching listener, register for activity results and log out of
 * VK. A subclass then starts VK login and, when a token arrives, calls pushTokenToServer in link
 * mode or fetchEvveRelApiAccessToken in login mode. In login mode the server tries external
 * authorization with the VK token. A "not_found" error hands off to fetchUserData for sign-up,
 * success goes to performLoggedIn, and anything else becomes a generic social_error. The fields
 * are per-instance, so a second connect overwrites the mode and listener of a flow still in
 * progress.
 */
package com.evverel.social;

import com.evverel.login.LoginResponse;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.VKErrorMapper;
import com.evverel.network.request.ExternalAuthorizationRequest;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.response.AccessTokenResponse;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.social.vk.VkAccessToken;
import com.evverel.network.utils.ResponseWrapper;

public abstract class VkConnectBase extends SocialNetworkConnector {

    /**
     * Holds the values taken from a VK token, and the email is later passed on to the profile.
     */
    protected class VkData {
        final String accessToken;
        final String userId;
        final String email;

        VkData(final String accessToken, final String userId, final String email) {
            this.accessToken = accessToken;
            this.userId = userId;
            this.email = email;
        }
    }

    /**
     * True for account linking and false for login; the subclass's token callback reads it to
     * choose the next step and which listener hears errors.
     */
    protected boolean isConnectionRequest;
    private String externalNotificationId;
    /**
     * Starts non-null and is replaced when the token callback receives a token.
     */
    protected VkData vkData = new VkData("", "", "");
    protected OnVkConnectListener connectListener;

    public void connect(final OnResultSubscriptionActivity resultSubscriptionActivity, final SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        resultSubscriptionActivity.addActivityResultListener(this);
        isConnectionRequest = true;
        // Stored in the listener field inherited from SocialNetworkConnector, which
        // tokenSubmitCallback reports to.
        this.onConnectedListener = onConnectedListener;
        logout();
    }

    public void connect(final OnResultSubscriptionActivity activity, final String externalNotificationId, final OnVkConnectListener connectListener) {
        // Login mode sets only connectListener, so the success and error paths of this mode must
        // not use onConnectedListener.
        isConnectionRequest = false;
        this.connectListener = connectListener;
        this.externalNotificationId = externalNotificationId;
        activity.addActivityResultListener(this);
        logout();
    }

    public abstract void logout();

    public abstract String getVkAccessToken();

    protected abstract void fetchUserData(VkData data);

    protected void pushTokenToServer(final VkAccessToken accessToken) {
        new SocialAccessTokenSubmitter()
                .withSubmitCallback(tokenSubmitCallback())
                .pushTokenToServer(new SocialService.VK(), accessToken);
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener tokenSubmitCallback() {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(final APIError error) {
                // The server's error is re-mapped through the VK mapper before the link listener
                // sees it.
                final APIError apiError = new ErrorCreator(new VKErrorMapper()).errorForVkApiError(error);
                onConnectedListener.onError(apiError);
            }
        };
    }

    protected void fetchEvveRelApiAccessToken(final VkData vkData) {
        new FetchAccessTokenRequest(new BaseTokenCallback() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<AccessTokenResponse> result) {
                // The base token callback handles the response first; VK login is tried only when
                // an app access token came back.
                super.onNetworkActionDone(result);
                if (result.result != null) {
                    tryLoginWithVK(vkData);
                } else {
                    // Here the server's error is passed on as is, without VK mapping.
                    connectListener.onError(result.error);
                }
            }
        }).execute();
    }

    private void tryLoginWithVK(final VkData vkData) {
        new ExternalAuthorizationRequest(vkData.accessToken, "vk", externalNotificationId,
                new NetworkActionCallback<LoginResponse>() {
                    @Override
                    public void onNetworkActionDone(final ResponseWrapper<LoginResponse> result) {
                        // "not_found" is checked before the result, so an unknown VK user goes to
                        // profile fetching and sign-up instead of counting as a failure.
                        if (result.error != null && result.error.getErrorId().equals("not_found")) {
                            fetchUserData(vkData);
                        } else if (result.result != null) {
                            connectListener.performLoggedIn(result.result);
                        } else {
                            // Any other outcome, including a response with neither result nor a
                            // different error, becomes the generic social_error.
                            final APIError unknownError = new APIError("social_error",
                                    new VKErrorMapper().getErrorStringId("social_error"));
                            connectListener.onError(unknownError);
                        }
                    }
                }).execute();
    }

    /**
     * Implemented by the login screen: it gets a finished login, a VK profile for sign-up, or a
     * mapped error.
     */
    public interface OnVkConnectListener {
        void performLoggedIn(final LoginResponse responseUser);

        void applyVkUser(final VkProfile data);

        void onError(final APIError error);
    }
}
