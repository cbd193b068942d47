/*
 * Drives the shared part of signing in to, or linking, a VK account. Both connect methods register
 * this object for activity results, record which flow runs in isConnectionRequest along with its
 * listener, and call logout. A subclass then shows the VK authorization and, with the token, calls
 * pushTokenToServer when linking or fetchEvveRelApiAccessToken when logging in. The login path
 * continues in tryLoginWithVK, which ends in performLoggedIn, onError, or fetchUserData for an
 * unknown account. share posts a link to the wall through the VK SDK, apart from these flows.
 */
package com.evverel.features.social.vk;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.vk.wallpost.VKAttachment;
import com.evverel.features.social.vk.wallpost.VKAttachmentType;
import com.evverel.features.social.vk.wallpost.VKWallPostCommand;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.social.VKErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.log.Logger;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class VkConnectBase extends SocialNetworkConnector {

    /**
     * Sent with the VK token in tryLoginWithVK; only the login connect sets it, and it may be
     * null.
     */
    private String localNotificationCode;

    /**
     * Receives the outcome of the login flow: performLoggedIn for a known account, applyVkUser
     * with profile data when the server answers not_found, and onError for every other outcome.
     */
    public interface OnVkConnectListener {
        void performLoggedIn(LoginResponse loginResponse);

        void applyVkUser(VkProfile vkProfile);
        void onError(APIError error);
    }

    /**
     * Comma-separated profile fields that VkConnectWeb requests from users.get.
     */
    protected static final String FIELDS = "screen_name,sex,bdate,photo_medium";

    /**
     * Placeholder until a successful authorization replaces it with the real token, user id and
     * email.
     */
    protected VkData vkData = new VkData("", -1L, "");

    protected OnVkConnectListener connectListener;

    /**
     * True after the linking connect and false after the login connect; results are routed by it,
     * so it must be set before the authorization result arrives.
     */
    protected boolean isConnectionRequest;

    /**
     * Connects user to VK according to next flow:
     * - logout user from VK
     * - login user with VK
     * - push VK access token to Ask.fm server
     *
     * @param onConnectedListener is callback for connection process
     */
    @Override
    public void connect(@NonNull final OnResultSubscriptionActivity connectFrom,
                        @NonNull final OnConnectedListener onConnectedListener) {
        connectFrom.addActivityResultListener(this);
        this.isConnectionRequest = true;
        this.onConnectedListener = onConnectedListener;
        // logout drops any earlier VK session so the user signs in afresh; the subclass opens the
        // authorization only after this returns, so the flag and listener are already in place.
        logout();
    }

    /**
     * Connects user to VK according to next flow:
     * - logout user from VK
     * - login user with VK
     * - try login in Ask.fm
     * if user does not exist then fragments of user data request into activity
     * to register user
     *
     * @param connectListener is callback for connection process with server
     */
    public void connect(@NonNull final OnResultSubscriptionActivity loginFrom,
                        @Nullable final String localNotificationCode,
                        @NotNull final OnVkConnectListener connectListener) {
        // The linking listener is left as it was; the subclass picks connectListener for errors
        // because this flag is false.
        this.isConnectionRequest = false;
        this.connectListener = connectListener;
        this.localNotificationCode = localNotificationCode;
        loginFrom.addActivityResultListener(this);
        logout();
    }

    /**
     * Post link to VK wall.
     *
     * @param url is link to post.
     * @param vkCallBack is callback for the wall post result.
     */
    public void share(final String url, final VKApiCallback<Integer> vkCallBack) {
        List<Uri> attachedPhotos = new ArrayList<>();
        attachedPhotos.add(Uri.parse(url));
        // The URL becomes a single LINK attachment, and the post goes out with empty message text;
        // the SDK reports the outcome to vkCallBack.
        VKAttachment vkAttachment = new VKAttachment(VKAttachmentType.LINK, attachedPhotos);
        Logger.d("VKShareAnswer", "User logged in = " + VK.INSTANCE.isLoggedIn());
        VK.INSTANCE.execute(new VKWallPostCommand("", vkAttachment), vkCallBack);
    }

    /**
     * Used by the linking flow: submits the token for the VK service and answers through
     * onConnectedListener, which the linking connect sets.
     */
    protected void pushTokenToServer(final SocialAccessToken accessToken) {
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
            public void onError(@NonNull final APIError apiError) {
                // Server errors are remapped to VK-specific messages before they reach the
                // listener.
                final APIError error =
                        new ErrorCreator(new VKErrorMapper()).errorForVkApiError(apiError);
                onConnectedListener.onError(error);
            }
        };
    }


    /**
     * First login step: obtain this app's API access token and try the VK login only on a non-null
     * result; otherwise the response error goes to connectListener. BaseTokenCallback's own
     * handling runs first through super.
     */
    protected void fetchEvveRelApiAccessToken(final VkData vkData) {
        new FetchAccessTokenRequest(new BaseTokenCallback() {

            @Override
            public void onNetworkActionDone(final ResponseWrapper<AccessTokenResponse> response) {
                super.onNetworkActionDone(response);
                if (response.result != null) {
                    tryLoginWithVK(vkData);
                } else {
                    connectListener.onError(response.error);
                }
            }
        }).execute();
    }

    private void tryLoginWithVK(final VkData vkData) {
        // Second login step: trades the VK access token, tagged with the provider name vk and the
        // optional notification code, for a LoginResponse.
        new ExternalAuthorizationRequest(vkData.accessToken, "vk", localNotificationCode, new NetworkActionCallback<LoginResponse>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<LoginResponse> result) {
                final APIError errorVk = result.error;
                if (errorVk != null) {
                    // account_disabled and account_banned pass the server error through unchanged;
                    // not_found means no account exists yet, so the VK profile is loaded for
                    // registration; any other id is replaced by a generic social_error.
                    switch (errorVk.getErrorId()) {
                        case "account_disabled":
                        case "account_banned":
                            connectListener.onError(result.error);
                            break;
                        case "not_found":
                            fetchUserData(vkData);
                            break;
                        default:
                            APIError error = new APIError("social_error", new VKErrorMapper().getErrorStringId("social_error"));
                            connectListener.onError(error);
                            break;
                    }
                } else {
                    // When there is neither an error nor a result, no listener is called.
                    if (result.result != null) {
                        connectListener.performLoggedIn(result.result);
                    }
                }
            }
        }).execute();

    }

    /**
     * Must end by calling connectListener.applyVkUser or onError; VkConnectWeb loads the profile
     * over HTTP.
     */
    protected abstract void fetchUserData(final VkData vkData);

    public abstract String getVkAccessToken();


    /**
     * Logout user from VK.
     */
    public abstract void logout();

}
