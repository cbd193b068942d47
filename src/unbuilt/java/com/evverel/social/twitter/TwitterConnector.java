/*
 * Links a Twitter account through the Twitter Android SDK in two modes. In login mode it sends the
 * obtained token and secret to the server's external authorization request and reports to a
 * LoginListener. In connect mode it submits them through SocialAccessTokenSubmitter and reports to
 * a per-call OnConnectedListener. Both modes need the consumer key and secret from
 * AppConfiguration, initialize the SDK once, register this object for activity results and clear
 * any active session before authorizing. Server error ids are turned into APIErrors through a
 * TwitterErrorMapper.
 */
package com.evverel.social.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.evverel.configuration.AppConfiguration;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.TwitterErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.social.SocialAccessToken;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.LoginHelper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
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
     * Guards initialize, so Twitter.initialize and the client creation run once per instance;
     * twitterClient stays null until then.
     */
    private boolean isInitialized;
    private TwitterAuthClient twitterClient;
    /**
     * Starts as a no-op listener, so login can report outcomes even when setLoginListener was
     * never called.
     */
    private LoginHelper.LoginListener loginListener = new EmptyLoginListener();

    /**
     * Builds the SDK config from the AppConfiguration consumer key and secret with debug off.
     * After the first successful call, later calls do nothing, even with another context. It does
     * not check that the key and secret are non-empty itself.
     */
    public void initialize(Context context) {
        if (!isInitialized) {
            final TwitterAuthConfig authConfig = new TwitterAuthConfig(getTwitterKey(), getTwitterSecret());
            TwitterConfig.Builder builder = new TwitterConfig.Builder(context);
            builder.debug(false);
            builder.twitterAuthConfig(authConfig);
            final TwitterConfig config = builder.build();
            Twitter.initialize(config);
            twitterClient = new TwitterAuthClient();
            isInitialized = true;
        }
    }

    public void setLoginListener(LoginHelper.LoginListener loginListener) {
        this.loginListener = loginListener;
    }


    /**
     * localNotificationCode is passed unchanged to the external authorization request.
     */
    public void login(final OnResultSubscriptionActivity activity, final String localNotificationCode) {
        if (!hasInitializeKey()) {
            loginListener.onError(makeInitializeError());
        } else {
            // Registration comes before authorize because the SDK's result arrives through
            // onActivityResult, which forwards it to twitterClient.
            activity.addActivityResultListener(this);
            if (!isInitialized) {
                initialize(activity);
            }
            // Clears the SDK's active session, so none remains when authorization starts.
            logout();
            twitterClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    final TwitterAuthToken authToken = result.data.getAuthToken();
                    performExternalAuthorisation(authToken.token, authToken.secret, localNotificationCode);
                }

                @Override
                public void failure(TwitterException e) {
                    // Every SDK failure is reported as the mapped "cancelled" error; the exception
                    // itself is not inspected.
                    loginListener.onError(makeErrorForTwitterException());
                }
            });
        }
    }

    private boolean hasInitializeKey() {
        // Both the consumer key and the secret must be non-empty; otherwise login and connect
        // report the "social_error" error without touching the SDK.
        return !getTwitterKey().isEmpty() && !getTwitterSecret().isEmpty();
    }

    private String getTwitterKey() {
        return AppConfiguration.instance().getTwitterConsumerToken();
    }

    private String getTwitterSecret() {
        return AppConfiguration.instance().getTwitterConsumerSecret();
    }

    /**
     * A response with a result goes to onLoggedIn. An error has its id remapped through
     * TwitterErrorMapper. A response with neither calls no listener method.
     */
    private void performExternalAuthorisation(String token, String secret, String localNotificationCode) {
        new ExternalAuthorizationRequest(token, secret, getServiceName(), localNotificationCode,
                new NetworkActionCallback<LoginResponse>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<LoginResponse> response) {
                        if (response.result != null) {
                            loginListener.onLoggedIn(response.result);
                        } else if (response.error != null){
                            final ErrorCreator creator = new ErrorCreator(new TwitterErrorMapper());
                            final APIError error = creator.errorForErrorId(response.error.getErrorId());
                            loginListener.onError(error);
                        }
                    }
                }).execute();
    }

    /**
     * Same flow as login, but the token goes to SocialAccessTokenSubmitter and outcomes go to the
     * given listener instead of loginListener.
     */
    public void connect(final OnResultSubscriptionActivity activity, final OnConnectedListener onConnectedListener) {
        if (!hasInitializeKey()) {
            onConnectedListener.onError(makeInitializeError());
        } else {
            activity.addActivityResultListener(this);
            if (!isInitialized) {
                initialize(activity);
            }
            logout();
            twitterClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    final TwitterAuthToken authToken = result.data.getAuthToken();
                    pushTokenToServer(authToken.token, authToken.secret, onConnectedListener);
                }

                @Override
                public void failure(TwitterException e) {
                    onConnectedListener.onError(makeErrorForTwitterException());
                }
            });
        }
    }

    /**
     * The token is wrapped in SocialAccessToken while the secret is passed separately, with
     * SocialService.Twitter naming the target service.
     */
    private void pushTokenToServer(String token, String secret, final OnConnectedListener onConnectedListener) {
        new SocialAccessTokenSubmitter()
                .withSubmitCallback(twitterAccessTokenSubmitCallback(onConnectedListener))
                .pushTokenToServer(new SocialService.Twitter(), new SocialAccessToken(token), secret);

    }

    @Override
    public String getServiceName() {
        return "twitter";
    }

    private SocialAccessTokenSubmitter.OnTokenSubmittedListener twitterAccessTokenSubmitCallback(final OnConnectedListener onConnectedListener) {
        return new SocialAccessTokenSubmitter.OnTokenSubmittedListener() {
            @Override
            public void onTokenUpdated() {
                onConnectedListener.onConnected();
            }

            @Override
            public void onError(APIError apiError) {
                // The server's error id is remapped through TwitterErrorMapper, so the listener
                // gets the mapped APIError instead of the raw one.
                ErrorCreator creator = new ErrorCreator(new TwitterErrorMapper());
                APIError error = creator.errorForErrorId(apiError.getErrorId());
                onConnectedListener.onError(error);
            }
        };
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        twitterClient.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * Fixed error id "cancelled", used for any SDK authorization failure.
     */
    private APIError makeErrorForTwitterException() {
        final ErrorCreator creator = new ErrorCreator(new TwitterErrorMapper());
        return creator.errorForErrorId("cancelled");
    }

    /**
     * Fixed error id "social_error", used when the consumer key or secret is empty.
     */
    private APIError makeInitializeError() {
        final ErrorCreator creator = new ErrorCreator(new TwitterErrorMapper());
        return creator.errorForErrorId("social_error");
    }

    private void logout() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /**
     * Its callbacks do nothing, so login outcomes are dropped until a real listener is set.
     */
    private static class EmptyLoginListener implements LoginHelper.LoginListener {
        @Override
        public void onUserNotFound(Parcelable user) { }

        @Override
        public void onLoggedIn(LoginResponse loginResponse) {

        }

        @Override
        public void onEmailExist(String email) { }

        @Override
        public void onError(APIError apiError) {

        }
    }
}
