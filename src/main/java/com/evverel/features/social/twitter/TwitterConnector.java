/*
 * Links a Twitter account to the app by running the Twitter SDK sign-in and handing the resulting
 * token and secret to the app's server. Two entry points share the same start. The login method
 * sends the pair to the external authorization request and reports a LoginResponse to the login
 * listener. The connect method submits it as a social access token and reports to an
 * OnConnectedListener. Both first check that a consumer key and secret are configured, register
 * this object for activity results, initialize the SDK once and clear any active session. Failures
 * are turned into APIErrors through the Twitter error mapper.
 */
package com.evverel.features.social.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.features.social.LoginHelper;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.social.TwitterErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterConnector extends SocialNetworkConnector {

    /**
     * Null until initialize runs; login and connect both call initialize before they use it.
     */
    private TwitterAuthClient twitterClient;
    /**
     * A no-op default, so login can report results even when no listener has been set.
     */
    private LoginHelper.LoginListener loginListener = new EmptyLoginListener();
    /**
     * Guards the SDK set-up so that Twitter.initialize and the auth client creation happen once
     * per connector instance.
     */
    private boolean isInitialized;

    public void initialize(Context context) {
        if (!isInitialized) {
            TwitterAuthConfig twitterAuthConfig = new TwitterAuthConfig(getTwitterKey(), getTwitterSecret());
            TwitterConfig config = new TwitterConfig.Builder(context).debug(false).twitterAuthConfig(twitterAuthConfig).build();
            Twitter.initialize(config);
            twitterClient = new TwitterAuthClient();
            isInitialized = true;
        }
    }

    public void setLoginListener(LoginHelper.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(@NonNull OnResultSubscriptionActivity activity, @Nullable final String localNotificationCode) {
        // A missing consumer key or secret skips the SDK entirely and reports the mapped
        // "social_error" id instead.
        if (hasInitializeKey()) {
            // Registered before authorize so that the sign-in activity's result is routed back
            // through onActivityResult.
            activity.addActivityResultListener(this);
            if (!isInitialized) {
                initialize(activity);
            }
            logout();
            twitterClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    performExternalAuthorisation(authToken.token, authToken.secret, localNotificationCode);
                }

                @Override
                public void failure(TwitterException exception) {
                    // Any SDK failure, a user cancel included, maps to the "cancelled" error id.
                    loginListener.onError(makeErrorForTwitterException());
                }
            });
        } else {
            loginListener.onError(makeInitializeError());
        }
    }

    private boolean hasInitializeKey() {
        return !getTwitterKey().isEmpty() && !getTwitterSecret().isEmpty();
    }

    private String getTwitterKey() {
        return AppConfiguration.instance().getTwitterConsumerToken();
    }

    private String getTwitterSecret() {
        return AppConfiguration.instance().getTwitterConsumerSecret();
    }

    private void performExternalAuthorisation(String token, String secret, @Nullable String localNotificationCode) {
        ExternalAuthorizationRequest request = new ExternalAuthorizationRequest(token, secret, getServiceName(),
            localNotificationCode, new NetworkActionCallback<LoginResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<LoginResponse> responseWrapper) {
                // A result takes precedence over an error; if the wrapper carries neither, no
                // listener method is called.
                if (responseWrapper.result != null) {
                    loginListener.onLoggedIn(responseWrapper.result);
                } else if (responseWrapper.error != null) {
                    // Server errors are rebuilt from their id alone through the Twitter mapper
                    // rather than passed on as received.
                    APIError twitterError = new ErrorCreator(new TwitterErrorMapper()).errorForErrorId(responseWrapper.error.getErrorId());
                    loginListener.onError(twitterError);
                }
            }
        });
        request.execute();
    }

    @Override
    public void connect(@NonNull OnResultSubscriptionActivity activity, @NonNull final OnConnectedListener onConnectedListener) {
        // Same start as login; only the success path differs, pushing the token to the server
        // instead of authorizing a login.
        if (hasInitializeKey()) {
            activity.addActivityResultListener(this);
            if (!isInitialized) {
                initialize(activity);
            }
            logout();
            twitterClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    pushTokenToServer(authToken.token, authToken.secret, onConnectedListener);
                }

                @Override
                public void failure(TwitterException exception) {
                    onConnectedListener.onError(makeErrorForTwitterException());
                }
            });
        } else {
            onConnectedListener.onError(makeInitializeError());
        }
    }

    private void pushTokenToServer(String token, String secret, final OnConnectedListener onConnectedListener) {
        // The secret is sent along with the token for the Twitter service type. The caller hears
        // of success only after the submitter reports that the token was updated.
        new SocialAccessTokenSubmitter()
            .withSubmitCallback(twitterAccessTokenSubmitCallback(onConnectedListener))
            .pushTokenToServer(new SocialService.Twitter(), new SocialAccessToken(token), secret);
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener twitterAccessTokenSubmitCallback(final OnConnectedListener onConnectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(@NonNull APIError apiError) {
                // Submit errors are rebuilt by id through the Twitter mapper, as in the login
                // path.
                APIError error = new ErrorCreator(new TwitterErrorMapper()).errorForErrorId(apiError.getErrorId());
                onConnectedListener.onError(error);
            }
        };
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        twitterClient.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    private APIError makeErrorForTwitterException() {
        return new ErrorCreator(new TwitterErrorMapper()).errorForErrorId("cancelled");
    }

    private APIError makeInitializeError() {
        return new ErrorCreator(new TwitterErrorMapper()).errorForErrorId("social_error");
    }

    /**
     * Clears the SDK's active session; login and connect call it before each authorize.
     */
    private void logout() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public String getServiceName() {
        return "twitter";
    }

    private static class EmptyLoginListener implements LoginHelper.LoginListener {
        @Override
        public void onLoggedIn(@NonNull LoginResponse loginResponse) {
            //Nothing
        }

        @Override
        public void onError(@NonNull APIError error) {
            //Nothing
        }

        @Override
        public void onUserNotFound(Parcelable user) {
            //Nothing
        }

        @Override
        public void onEmailExist(String email) {
            //Nothing
        }
    }

}
